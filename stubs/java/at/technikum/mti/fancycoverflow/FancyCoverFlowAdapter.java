// Stand-in for the FancyCoverFlow library's FancyCoverFlowAdapter: an adapter whose items are made
// by getCoverFlowItem.
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /** The item view for position; reusableView is an earlier item view to fill again, or null. */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
