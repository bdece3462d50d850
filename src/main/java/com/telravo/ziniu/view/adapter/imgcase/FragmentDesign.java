/*
 * Hosts two tabs, works and designers, each in its own container view, and switches between them
 * when a title is tapped. The first time a tab is picked, its fragment is created and placed in
 * its container by a fragment transaction. After that, switching only toggles which container and
 * which tip view are visible. The works tab is selected during initView. The nested pager adapter
 * hands out the same two fragment fields, creating them if null, and takes its page titles from
 * the static titles array.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.base.fragment.FragmentBase;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.activity.imgcase.FragmentDesigner;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FragmentDesign extends FragmentBase {

	public static String[] titles = new String[] { "作品", "设计师", };

	@ViewInject(R.id.tv_product_title)
	TextView tv_product_title;

	@ViewInject(R.id.tv_designer_title)
	TextView tv_designer_title;

	@ViewInject(R.id.product_content_view)
	View product_content_view;

	@ViewInject(R.id.designer_content_view)
	View designer_content_view;

	@ViewInject(R.id.tv_product_tip)
	View tv_product_tip;

	@ViewInject(R.id.tv_designer_tip)
	View tv_designer_tip;

	FragmentProduct fragmentProduct;

	FragmentDesigner fragmentDesigner;

	private ViewPagerAdapter mViewPagerAdapter;

	@Override
	public void initView(View view) {
		// Selecting the works tab here uses the injected container and tip views, so they must
		// already be bound when initView runs.
		setSelectFragment(0);
		tv_product_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectFragment(0);
			}
		});

		tv_designer_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectFragment(1);
			}
		});
	}

	private void setSelectFragment(int position) {
		FragmentManager fragmentManager = getFragmentManager();
		// Any position other than 0 selects the designers tab.
		if (position == 0) {
			// The null check means each tab's fragment is created and committed at most once per
			// instance. Later selections only change visibility.
			if (fragmentProduct == null) {
				// 如果为空给它创建一个fragment的新实例
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				fragmentProduct = new FragmentProduct();
				transaction.replace(R.id.product_content_view, fragmentProduct);
				transaction.commit();
			}
			// The inactive container is GONE while the inactive tip is INVISIBLE, so the tip still
			// takes up its space in the layout.
			product_content_view.setVisibility(View.VISIBLE);
			designer_content_view.setVisibility(View.GONE);
			tv_product_tip.setVisibility(View.VISIBLE);
			tv_designer_tip.setVisibility(View.INVISIBLE);
		} else {
			if (fragmentDesigner == null) {
				// 如果为空给它创建一个fragment的新实例
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				fragmentDesigner = new FragmentDesigner();
				transaction.replace(R.id.designer_content_view,
						fragmentDesigner);
				transaction.commit();
			}
			product_content_view.setVisibility(View.GONE);
			designer_content_view.setVisibility(View.VISIBLE);
			tv_product_tip.setVisibility(View.INVISIBLE);
			tv_designer_tip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getInflateLayout() {
		return R.layout.fragment_design_layout2;
	}

	@Override
	public void accessData() {

	}

	@Override
	public void reloadPage() {

	}

	private class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FragmentListBase selectFragment;
			// getItem fills and returns the same fields setSelectFragment uses, so both paths
			// share one instance per tab.
			if (position == 0) {
				if (fragmentProduct == null) {
					// 如果为空给它创建一个fragment的新实例
					fragmentProduct = new FragmentProduct();
				}
				selectFragment = fragmentProduct;
			} else {
				if (fragmentDesigner == null) {
					// 如果为空给它创建一个fragment的新实例
					fragmentDesigner = new FragmentDesigner();
				}
				selectFragment = fragmentDesigner;
			}
			return selectFragment;
		}

		@Override
		public int getCount() {
			// The page count is the length of titles, which is two. Position 0 maps to the works
			// fragment and every other position maps to the designers fragment.
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
