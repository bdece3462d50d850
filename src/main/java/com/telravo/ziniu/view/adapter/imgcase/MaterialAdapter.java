/*
 * Adapts a list of materials for a list view: each row shows the item name, its first image loaded
 * with Glide, and the quantity followed by the unit, and a tap opens a detail screen through
 * ControllerManager. Rows use a holder stored in the view tag, so their child views are looked up
 * once.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;

import java.util.List;

public class MaterialAdapter extends BaseAdapter {


    private Context context;
    private List<MaterialInfo> detainfo;
    private LayoutInflater layoutInflr;


    /**
     * Holds the caller's list by reference, so changes appear after notifyDataSetChanged; the
     * inflater comes from the context.
     */
    public MaterialAdapter(Context context, List<MaterialInfo> mlist) {
        this.context = context;
        this.detainfo = mlist;

        layoutInflr =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return detainfo.size();
    }

    @Override
    public Object getItem(int position) {

        return detainfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Materiallayout materiallayout;
        if(convertView == null){
            materiallayout = new Materiallayout();
            convertView = layoutInflr.inflate(R.layout.item_material,null);
            materiallayout.item_material_img = (ImageView) convertView.findViewById(R.id.item_material_img);
            materiallayout.item_material_nametv = (TextView) convertView.findViewById(R.id.item_material_nametv);
            materiallayout.item_material_numstv = (TextView)convertView.findViewById(R.id.item_material_quantity);
            convertView.setTag(materiallayout);
        }else{
            materiallayout = (Materiallayout) convertView.getTag();
        }
        final MaterialInfo info =(MaterialInfo) getItem(position);
        materiallayout.item_material_nametv.setText(info.getItem_name());
        List<String> strlist =null;
        // Any exception from getImages is treated as no images, leaving strlist null so the
        // default picture is shown.
        try {
             strlist = info.getImages();
        }catch (Exception e){

        }
        if(strlist!=null&& strlist.size()>0){
            // Only the first image URL is loaded; the placeholder shows until it arrives.
            Glide.with(context).load(strlist.get(0).toString()).placeholder(R.drawable.default_normal_ic).into(materiallayout.item_material_img);
        }else {
            // A recycled row drops the load and picture of the item it showed before.
            Glide.clear(materiallayout.item_material_img);
            materiallayout.item_material_img.setImageResource(R.drawable.default_normal_ic);
        }

        // The quantity goes through HmUtil.getDouble and then StringUtils.setDoulerToInt, and the
        // unit text is appended without a separator.
        materiallayout.item_material_numstv.setText(StringUtils.setDoulerToInt(HmUtil.getDouble(info.getItem_quantity()))+HmUtil.getStr(info.getItem_unit()));
        // The listener is replaced on every bind and captures this position's info, so a recycled
        // row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControllerManager.jumpToMaterialDateils(context,info);
            }
        });
        return convertView;
    }


    class Materiallayout{
        private ImageView item_material_img;
        private TextView item_material_nametv;
        private TextView item_material_numstv;
     }


}
