package com.telravo.ziniu.view.adapter.base;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters. List fragments clear the rows through this type when a
 * first page comes back empty or fails.
 */
public abstract class AdapterBase extends BaseAdapter {

    /**
     * Removes every row and refreshes the attached list.
     */
    public abstract void clearAllData();
}
