/*
 * Adapts a list of ArticleInfo to item_article rows, showing title, description and a thematic
 * image. Row views are reused through an Articlelayout holder kept in the view tag. Images go
 * through a MyImageLoader created once per adapter.
 */
package com.telravo.ziniu.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.utils.MyImageLoader;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleInfo> datas;
    private LayoutInflater layoutInflr;
/**
 * One loader per adapter, shared by every row this adapter binds.
 */
private MyImageLoader imageLoader;
    /**
     * The given list is held as is, so it must be non-null and changes to it are seen on the next
     * refresh.
     */
    public ArticleAdapter(Context context,List<ArticleInfo> data) {
        this.context = context;
        this.datas = data;
        layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new MyImageLoader(context);
    }

    @Override
    public int getCount() {
        return datas.size() ;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Articlelayout layout;
        // Views are looked up only on first inflation; recycled rows fetch the holder from their
        // tag.
        if(convertView == null) {
            layout = new Articlelayout();
            convertView = layoutInflr.inflate(R.layout.item_article, null);
            layout.item_aetcleimg=(ImageView)convertView.findViewById(R.id.item_article_img);
            layout.item_title=(TextView)convertView.findViewById(R.id.article_title_tv);
            layout.item_context=(TextView)convertView.findViewById(R.id.article_context_tv);
            convertView.setTag(layout);
        } else {
            layout = (Articlelayout) convertView.getTag();
        }
        ArticleInfo articeinfo=(ArticleInfo) getItem(position);
        layout.item_title.setText(articeinfo.getTitle());
        layout.item_context.setText(articeinfo.getDescription());
        // Called on every bind, including recycled rows, so a reused ImageView is pointed at the
        // new row's image URL.
        imageLoader.DisplayImage(articeinfo.getThematic_image_url(), layout.item_aetcleimg);
        return convertView;
    }


    /**
     * Caches the row's image and two text views so getView avoids repeated lookups.
     */
    class Articlelayout {
        public ImageView item_aetcleimg;
        public TextView item_title,item_context;

    }




}
