/*
 * Shows the unit and total price from the launching Intent above three swipeable pages built by
 * LionFragmentPagerAdapter from AcessorialFragment, ArtificialFragment and PackOtherFragment, each
 * given its JSON string in its own Bundle. onCreate reads the extras, then initui binds views and
 * computes the cursor offset, initdate formats the prices into those views, and InitViewPager
 * wires the pager, so initui must run first. Tapping one of the three tabs selects its page, and
 * each page change slides the cursor image to that tab.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.base.fragment.LionFragmentPagerAdapter;

import java.text.DecimalFormat;

/**半包展示Acivity
 * 1.主页传递的UnitPrice
 * 2.主页传递的TotalPrice
 * 3.acessorial.辅材信息json数据
 * 4.artificial.人工项信息数据
 * 5.主页传递的辅材清单url
 */
public class BangBaoActivity extends FragmentActivity {
	private int offset = 0;//动画图片偏移量
	private int currIndex = 0;//当前页卡编号
	private int bmpW;//动画图片宽度
	private ImageView imageView;
	private ViewPager viewPager;
	/**
	 * Defaults to 0.00 when the extra is missing.
	 */
	private Double unitprice;
	private Double totalprice;
	private TextView packpage_unitprice_tv,packpage_totalprice_tv;
	LionFragmentPagerAdapter lionfragmnetpageradapter;
	private TextView packpage_aessorial_tv,packpage_artificial_tv,packpage_other_tv;
	private String acessorinfo;
	private String artificlinfo;
	private String ortherinfo;
	private String weburl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_bao);
		//主页传递的unitprice
		unitprice = getIntent().getDoubleExtra("packunitprice", 0.00);
		//主页传递的totalprice
		totalprice = getIntent().getDoubleExtra("packtotalprice", 0.00);
		//辅材清单url
		weburl = getIntent().getStringExtra("url");
		try {
			//辅材清单
			acessorinfo = getIntent().getStringExtra("jsonacessstr");
			//人工项
			artificlinfo = getIntent().getStringExtra("jsonartistr");
			//其他清单
			ortherinfo = getIntent().getStringExtra("jsonother");
			
		} catch (Exception e) {
		}
		initui();
		initdate();
		InitViewPager();
		
	}
	
	private void initui() {
		((TextView) findViewById(R.id.ll_title)).setText("半包");
		final Button mHeaderbtn = (Button) findViewById(R.id.btn_index);
		mHeaderbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		packpage_unitprice_tv = (TextView)findViewById(R.id.packpage_unitprice_tv);
		packpage_totalprice_tv = (TextView)findViewById(R.id.packpage_totalprice_tv);
		//fragment选择
		packpage_aessorial_tv = (TextView)findViewById(R.id.packpage_aessorial_tv);
		packpage_artificial_tv = (TextView)findViewById(R.id.packpage_artificial_tv);
		packpage_other_tv = (TextView)findViewById(R.id.packpage_other_tv);
		packpage_aessorial_tv.setOnClickListener(new MyOnClickListener(0));
		packpage_artificial_tv.setOnClickListener(new MyOnClickListener(1));
		packpage_other_tv.setOnClickListener(new MyOnClickListener(2));
		// 变换图片
		imageView = (ImageView) findViewById(R.id.pack_cursor_iv);
		// The cursor width is taken from the decoded drawable itself, in pixels.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.bg_img_zs).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor within one third of the screen; e.g. a 1080 px screen and a 120 px
		// image give (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.packpage_vPager);
		//辅材清单和人工清单的json类型数据和url
		Bundle acessorialBundle = new Bundle();
		acessorialBundle.putString("acessorinfo", acessorinfo);
		acessorialBundle.putString("url", weburl);
		Bundle artificBundle = new Bundle();
		artificBundle.putString("artificlinfo", artificlinfo);
		Bundle packotherBundle = new Bundle();
		packotherBundle.putString("ortherinfo", ortherinfo);
		// Classes and bundles are paired by index, so page 0 gets acessorialBundle, 1
		// artificBundle and 2 packotherBundle; the tab indices 0/1/2 given to MyOnClickListener
		// rely on this order.
		lionfragmnetpageradapter = new LionFragmentPagerAdapter(getSupportFragmentManager(),new Class[]{AcessorialFragment.class,ArtificialFragment.class,PackOtherFragment.class},
				new Bundle[]{acessorialBundle,artificBundle,packotherBundle});
		viewPager.setAdapter(lionfragmnetpageradapter);
		// The listener's field initialisers read offset and bmpW now, so initui must already have
		// set them.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);//默认显示第一页
	}

	private void initdate() {
		// Always two decimals and at least one integer digit: 0 shows as "0.00" and 1234.5 as
		// "1234.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		packpage_unitprice_tv.setText(""+df.format(unitprice));
		packpage_totalprice_tv.setText("半包总价:  " + df.format(totalprice) + "元");
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * With offset 120 and bmpW 120 this gives one = 360, the width of one tab slot.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
        
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
        
		@Override
		public void onPageSelected(int position) {
			// Moves from the old slot to the new one in multiples of one; with one = 360, going
			// from page 0 to page 2 slides from 0 to 720. currIndex is updated only after the
			// start position is built from the old index, and setFillAfter keeps the cursor at the
			// end.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * i is the pager page this tab selects when tapped.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	
	
	
	
}
