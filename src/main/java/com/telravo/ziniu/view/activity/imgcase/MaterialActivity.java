/*
 * Lists the materials passed in the launching intent under a header that shows their total price.
 * Both values are read from extras in onCreate, and initui then builds the header, the list and
 * the formatted total.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.view.adapter.imgcase.MaterialAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends BasesActivity {
    private ListView material_listview;
    private MaterialAdapter materialadapter;
    /**
     * Read from the "materialtotal" extra. It is 0 when that extra is missing, so the header then
     * shows 0.00.
     */
    private Double totalprice;
    private List<MaterialInfo> materiainfo = new ArrayList<MaterialInfo>();
    private View materheaderView;
    private TextView material_totalprice_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        setHeaderTitle("主材");
        hideLeftBtn();
        totalprice= getIntent().getDoubleExtra("materialtotal", 0);

        // When the extra is absent, the list stays empty. Items are copied into the activity's own
        // list, which the adapter receives.
        List<MaterialInfo> mi = (List<MaterialInfo>) getIntent().getSerializableExtra("materiainfo");
        if (mi!=null){
            materiainfo.addAll(mi);
        }
        initui();
    }
    private void initui() {
        // The pattern gives at least one integer digit and exactly two decimals. For example,
        // 1234.5 shows as 1234.50 and 0 shows as 0.00.
        DecimalFormat    df   = new DecimalFormat("######0.00");
        materheaderView=LayoutInflater.from(this).inflate(R.layout.view_material_heads, null);
        material_totalprice_tv=(TextView) materheaderView.findViewById(R.id.material_totalprice_tv);
        material_listview=(ListView) findViewById(R.id.material_listview);
        materialadapter=new MaterialAdapter(this,materiainfo);
        // The header is added before setAdapter because older Android versions require that order.
        material_listview.addHeaderView(materheaderView);
        material_listview.setAdapter(materialadapter);
        material_totalprice_tv.setText(df.format(totalprice) + "元");
    }
}
