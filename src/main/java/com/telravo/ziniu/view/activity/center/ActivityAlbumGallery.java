/*
 * Full-screen pager over a diary's images. The Diary in the intent supplies the image URLs, one
 * zoomable view is built per URL up front, and the pager adapter hands out those prebuilt views by
 * position. The tapped index from the intent selects the first page, and tapping any image closes
 * the screen.
 */
package com.telravo.ziniu.view.activity.center;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.Diary;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.Utils;
import com.telravo.ziniu.view.widget.TouchImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * 查看某个日记的所有图片
 */
public class ActivityAlbumGallery extends ActivityBase {

    public static final String GALLERY_INDEX = "gallery_index";

    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    //初始化轮播图的位置
    private int curIndex = 0;
    private ArrayList<String> pics = new ArrayList<String>();
    ArrayList<ImageView> viewContainter = new ArrayList<ImageView>();
    @ViewInject(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;
    private ImagePagerAdapter mPagerAdapter;
    private Diary mDiary;

    @Override
    protected int getInflaterLayout() {
        return R.layout.activity_album_gallery;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            // 获取日记对象
            Serializable serializableExtra = intent.getSerializableExtra("diary_flag");
            // A missing extra, or one that is not a Diary, leaves pics as the initial empty list,
            // so the pager has no pages.
            if (null != serializableExtra && serializableExtra instanceof Diary) {
                mDiary = (Diary) serializableExtra;
                pics = mDiary.getImages();
            }
            //点了第几张图
            curIndex = intent.getIntExtra("diary_index", 0);
        }
        // 初始化数据
        super.initView();
        // Runs after super.initView, which injects the pager and indicator used below. Each view
        // is capped at the screen size, fits its image to the centre, and closes the activity when
        // tapped.
        for (String pic : pics) {

            TouchImageView imageView = new TouchImageView(this);

            HmUtil.displayImage(mThis, imageView, pic, R.drawable.default_normal_ic);
            imageView.setAdjustViewBounds(true);
            imageView.setMaxWidth(Utils.getwidth(mThis));
            imageView.setMaxHeight(Utils.getheight(mThis));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewContainter.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityAlbumGallery.this.finish();
                }
            });
        }
        mPagerAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // The indicator is bound after the adapter is set so it can read the page count. The index
        // from the intent is clamped by ViewPager if it is out of range.
        mCircleIndicator.setViewPager(mViewPager);
        // 设置初始item
        mViewPager.setCurrentItem(curIndex);
    }

    /**
     * Views are never recreated. destroyItem only detaches a view, and instantiateItem re-adds the
     * same instance from viewContainter, so isViewFromObject can compare by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewContainter.get(position);
            view.setId(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return viewContainter.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
