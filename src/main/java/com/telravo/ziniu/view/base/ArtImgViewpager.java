/*
 * Shows a swipe-only image gallery with an "n/total" counter. setImgList copies the given records,
 * then inituiviewpager builds one ImageView per record, sets a new adapter over that list and
 * installs a listener that rewrites the counter on each page change. The adapter and the listener
 * read the shared imgViews and totalnums, so both are rebuilt together each time the data changes.
 * With no records, one placeholder page is shown and the counter is hidden.
 */
package com.telravo.ziniu.view.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.ArtImagesInfo;
import com.telravo.ziniu.utils.MyImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动滑动的ViewPage
 * 
 */
public class ArtImgViewpager extends RelativeLayout {

	MyImageLoader imageLoader;

	private List<ImageView> imgViews;
	private pagerAdapter imgAdapter;
	private List<ArtImagesInfo> artimginfos;
	private ViewPager artviewpager;
	private Context context;
	private TextView art_nums;
	private int totalnums = 0;

	public ArtImgViewpager(Context context) {
		super(context);

		this.context = context;
		initui();
	}

	public ArtImgViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initui();
	}

	public ArtImgViewpager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initui();
	}

	/**
	 * Inflates the layout with this view as its root, so the pager and counter are found among its
	 * own children; every constructor runs it before any data arrives.
	 */
	private void initui() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.artimg_viewpager, this);

		artviewpager = (ViewPager) findViewById(R.id.artimg_vPager);
		art_nums = (TextView) findViewById(R.id.art_nums);

		imageLoader = new MyImageLoader(context);
		artimginfos = new ArrayList<ArtImagesInfo>();

	}

	/**
	 * 初始化图片ViewPage
	 */
	private void inituiviewpager() {

		totalnums = artimginfos.size();
		if (totalnums == 0) {
			art_nums.setVisibility(View.GONE);
		} else {
			art_nums.setVisibility(View.VISIBLE);
			// The pager opens on the first page, so the counter starts at 1.
			art_nums.setText("1/" + totalnums);
		}

		imgViews = new ArrayList<ImageView>();
		if (artimginfos.size() == 0) {
			ImageView imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);// 充满imageView
			imgView.setImageResource(R.drawable.default_icbig_ic);
			imgViews.add(imgView);
		} else {
			for (int i = 0; i < artimginfos.size(); i++) {
				ImageView imgView = new ImageView(context);
				// The placeholder stays visible until the loader fills the view, and stays for
				// good when the URL is null or empty.
				imgView.setImageResource(R.drawable.default_icbig_ic);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				String url = artimginfos.get(i).getImage_url();
				if (url != null && !url.equals("")) {
					imageLoader.DisplayImage(url, imgView);
				}

				imgViews.add(imgView);

			}

		}

		// A fresh adapter is set on every rebuild so that the pager reads the new imgViews list.
		imgAdapter = new pagerAdapter();
		artviewpager.setAdapter(imgAdapter);

		artviewpager.setOnPageChangeListener(new MyartPageChangeListener());

	}

	/**
	 * Existing records are replaced, not appended to; dateinfo must not be null, since addAll
	 * would throw.
	 */
	public void setImgList(List<ArtImagesInfo> dateinfo) {

		if (artimginfos != null) {
			artimginfos.clear();
		}
		artimginfos.addAll(dateinfo);

		inituiviewpager();

	}

	/**
	 * Pages are the prebuilt views in imgViews: instantiateItem attaches the view at a position
	 * and returns it as its key, isViewFromObject matches by identity, and destroyItem detaches
	 * that same view so it can be attached again later.
	 */
	private class pagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 没有图片时也显示默认图
			return imgViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imgViews.get(position));
			return imgViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imgViews.get(position));
		}

	}

	public class MyartPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Turns the zero-based index into a one-based label; for example, selecting index 2 of
			// 3 pages shows 3/3.
			art_nums.setText("" + (position + 1) + "/" + totalnums);
		}
	}
}
