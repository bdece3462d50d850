/*
 * Binds ServiceSpecialInfo entries to list rows. Each row shows a title, a description passed
 * through HmUtil.getStr and an image loaded through HmUtil. Tapping a row opens a web view with
 * the entry's title and content. Rows are recycled with a holder kept in the view tag, and the
 * list is read by reference.
 */
package com.telravo.ziniu.view.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.services.ServiceSpecialInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;

import java.util.List;

/**
 * 特殊服务
 */
public class SpecialAdapter extends BaseAdapter {
    private List<ServiceSpecialInfo> datas;
    private LayoutInflater layoutInflr;
    private Context context;


    public SpecialAdapter(Context context, List<ServiceSpecialInfo> data) {
        this.context = context;
        this.datas = data;
        layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's two TextViews and its ImageView so that a recycled row needs no view
     * lookups.
     */
    class Speciallayout {

        public TextView item_special_title_tv;

        public TextView item_special__introduce_tv;

        public ImageView item_special_img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Speciallayout layout;
        // Only a new row is inflated and searched for its views; a reused row gets its holder back
        // from the tag.
        if (convertView == null) {
            layout = new Speciallayout();
            convertView = layoutInflr.inflate(R.layout.item_special, null);
            layout.item_special_title_tv = (TextView) convertView.findViewById(R.id.item_special_title_tv);
            layout.item_special__introduce_tv = (TextView) convertView.findViewById(R.id.item_special__introduce_tv);
            layout.item_special_img = (ImageView) convertView.findViewById(R.id.item_special_img);
            convertView.setTag(layout);
        } else {
            layout = (Speciallayout) convertView.getTag();
        }
        final ServiceSpecialInfo servicespecialinfo = (ServiceSpecialInfo) getItem(position);
        layout.item_special_title_tv.setText(servicespecialinfo.getBanner_title());
        layout.item_special__introduce_tv.setText(HmUtil.getStr(servicespecialinfo.getDescription()));
        // Loads the image from getBanner_img into the row's ImageView, passing
        // R.drawable.service_ico_img as the drawable resource argument. It runs on every bind, so
        // a recycled row is given this entry's image.
        HmUtil.displayImageWithXutils(context, layout.item_special_img, servicespecialinfo.getBanner_img(), R.drawable.service_ico_img);
        // Replaced on each bind, so a tap always opens the entry currently at this position;
        // getBanner_content is passed as the web view's content argument.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControllerManager.jumpToWebView(context, servicespecialinfo
                        .getBanner_title(), servicespecialinfo.getBanner_content());
            }
        });
        return convertView;
    }
}
