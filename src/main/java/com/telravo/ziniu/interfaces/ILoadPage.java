/*
 * Contract for a page: layout id, view setup, reload and data loading.
 */
package com.telravo.ziniu.interfaces;

import android.view.View;

/**
 *
 * 各个框架界面
 *
 */
public interface ILoadPage
{
    int getInflateLayout();

    void initView(View view);

    void reloadPage();

    void accessData();
}
