/*
 * Drives an expandable list in which each group is a room category and its single child is a grid
 * of that category's options, rendered by FiltrateAdapter. Selection state is kept in map, keyed
 * first by group index and then by option index, and initMap fills it from the list at
 * construction time. The same map object is handed to every grid adapter along with the group
 * index, so state set through one grid stays in this adapter across rebinds.
 */
package com.telravo.ziniu.view.adapter.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.model.services.RoomTypeInfo;
import com.telravo.ziniu.view.adapter.imgcase.FiltrateAdapter;
import com.telravo.ziniu.view.base.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomTypeExpandadapter extends BaseExpandableListAdapter {

    private List<RoomTypeInfo> lists;
    private LayoutInflater groupInflater;
    private LayoutInflater childInflater;
    private Context context;
    /**
     * Maps group index to (option index to selected flag). It is public, so callers may read it or
     * rebuild it with initMap.
     */
    public Map<Integer, Map<Integer, Boolean>> map;

    @SuppressLint("UseSparseArrays")
    public RoomTypeExpandadapter(List<RoomTypeInfo> lists,
                                 Context context) {

        this.lists = lists;
        this.groupInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.childInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        map = new HashMap<Integer, Map<Integer, Boolean>>();
        // 默认设置为false
        initMap(false);
    }

    // 使得本来已经选中的仍然是选中的状态。
    @SuppressLint("UseSparseArrays")
    public void initMap(boolean bool) {
        // An option whose category id equals its group's category id is marked true, and every
        // other option gets bool. A group with no options never reaches map.put and gets no entry.
        // A null group category id throws NullPointerException at equals. Each call replaces the
        // inner map of every group that has options.
        for (int i = 0; i < lists.size(); i++) {
            String idstr = lists.get(i).getCategory_id();
            Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
            for (int j = 0; j < lists.get(i).getItem_data().size(); j++) {
                if (idstr.equals(lists.get(i).getItem_data().get(j)
                        .getCategory_id())) {
                    maps.put(j, true);
                } else {
                    maps.put(j, bool);
                }
                // Runs once per option and puts the same inner map each time, so the result equals
                // a single put after the loop.
                map.put(i, maps);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lists.get(groupPosition).getItem_data().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the grid that shows all of the group's options at once.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 合并条目
     */
    class GroupLayout {
        private TextView tv_name;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupLayout glayout;
        if (convertView == null) {
            convertView = groupInflater.inflate(
                    R.layout.item_room_expangroup_view, null);
            glayout = new GroupLayout();
            glayout.tv_name = (TextView) convertView
                    .findViewById(R.id.item_roomexpangroup_name);
            convertView.setTag(glayout);
        } else {
            glayout = (GroupLayout) convertView.getTag();
        }

        // Header text is the prefix 选择 followed by the category name.
        glayout.tv_name.setText("选择" + lists.get(groupPosition).getItem_name());
        convertView.setClickable(true);
        return convertView;
    }

    class ChildLayout {
        private MyGridView salegirdview;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildLayout childlayout;
        if (convertView == null) {
            childlayout = new ChildLayout();
            convertView = childInflater.inflate(
                    R.layout.item_room_expandcgild_view, null);
            childlayout.salegirdview = (MyGridView) convertView
                    .findViewById(R.id.gv_answer);
            convertView.setTag(childlayout);
        } else {
            childlayout = (ChildLayout) convertView.getTag();
        }
        // A new FiltrateAdapter is built on every bind, reading the group's option list and the
        // shared map directly.
        List<FiltrateInfo> listss = lists.get(groupPosition).getItem_data();
        FiltrateAdapter adap = new FiltrateAdapter(context, listss, groupPosition, map);
        childlayout.salegirdview.setAdapter(adap);
        return convertView;
    }

}
