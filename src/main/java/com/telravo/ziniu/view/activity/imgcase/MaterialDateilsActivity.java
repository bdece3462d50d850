/*
 * Shows one material item passed in the intent: its description, its price and the first of its
 * images. initui sizes the image view from the screen width. initdata fills the views, but only
 * when the intent carried an item.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.imgcase.MaterialInfo;

import java.util.List;

public class MaterialDateilsActivity extends BasesActivity {
    /**
     * The default instance is replaced in onCreate by the intent extra, which is null when that
     * extra is missing.
     */
    private MaterialInfo materinlInfo=new MaterialInfo();
    private TextView material_dateils_context,marter_dateil_price;
    private ImageView material_dateils_img;
    private Context context;
    private int screenW=0;
    ViewGroup.LayoutParams para;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_dateils);
        setHeaderTitle("主材商品");
        hideLeftBtn();
        context=this;
        // initui runs even without an item, so the image view is sized in every case.
        materinlInfo=(MaterialInfo) getIntent().getSerializableExtra("materiainfo");
        initui();
        if (materinlInfo!=null){
            initdata();
        }
    }
    private void initui(){
        material_dateils_context=(TextView)findViewById(R.id.material_dateils_context);
        marter_dateil_price=(TextView)findViewById(R.id.marter_dateil_price);
        material_dateils_img=(ImageView)findViewById(R.id.material_dateils_img);
        //图片适应
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        para = material_dateils_img.getLayoutParams();
        // The view is as wide as the screen and 100 px shorter than that width. A 1080 px screen
        // gives 1080 by 980.
        para.height=screenW-100;
        para.width=screenW;

        material_dateils_img.setLayoutParams(para);

    }
    private void initdata(){
        material_dateils_context.setText(materinlInfo.getItem_descr());
        // Appending "" turns the price into text before it is passed to setText.
        marter_dateil_price.setText(materinlInfo.getItem_price()+"");
        List<String> strlist;
        // Any failure reading the images leaves strlist null, so no image is requested.
        try{
            strlist=materinlInfo.getImages();
        }catch (Exception e){
            strlist=null;
        }
        if (strlist!=null&&strlist.size()>0){
            // Only the first image address is loaded, and the placeholder drawable shows until it
            // arrives.
            Glide
                    .with(context)
                    .load(strlist.get(0).toString())
                    .placeholder(R.drawable.default_icbig_ic)
                    .into(material_dateils_img);
        }

    }
}
