/*
 * Pager adapter that builds each page by reflectively creating the fragment class at that position
 * and attaching the Bundle at the same index, when one exists, as its arguments. The page count is
 * the length of the class array, and currentIndex is only stored for callers to read back.
 */
package com.telravo.ziniu.view.activity.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 类：LionFragmentPagerAdapter
 * 功能：对Fragment中一些重复性代码进行封装
 */
public class LionFragmentPagerAdapter extends FragmentPagerAdapter {

    private Class<?>[] fragmentClass;
    private Bundle[] mBundles;
    private int currentIndex;

    public LionFragmentPagerAdapter(FragmentManager fm, Class<?>[] fragmentClass) {
        super(fm);
        this.fragmentClass = fragmentClass;
    }

    public LionFragmentPagerAdapter(FragmentManager fm, Class<?>[] fragmentClass, Bundle[] bundles) {
        super(fm);
        this.fragmentClass = fragmentClass;
        this.mBundles = bundles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Needs a public no-argument constructor. Any failure, including a class that is not a
            // Fragment, prints the trace and returns null.
            fragment = (Fragment) fragmentClass[position].newInstance();
            // The bundle array may be shorter than the class array; positions past its end get no
            // arguments.
            if (mBundles != null && position < mBundles.length) {
                fragment.setArguments(mBundles[position]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentClass == null ? 0 : fragmentClass.length;
    }

    public void saveCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getSaveCurrentIndex() {
        return currentIndex;
    }
}
