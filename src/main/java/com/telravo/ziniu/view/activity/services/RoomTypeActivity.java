/*
 * Lets the user pick one sub-category for each room-type group in an expandable list, then returns
 * the whole list to the caller. The data comes either as a serialized list in "comfiginfo" or,
 * when that is missing or empty, from the JSON string in "roomtrpeinfo". In the JSON case only the
 * first ConfigInfo's quotation_config is used, and each group is preselected with its first item.
 * setMap records a selection: it copies the chosen child into its group and marks that child in
 * the adapter's per-group map. Confirm returns the list under "imgcaseinfo" with result code 1;
 * cancel finishes without setting a result.
 */
package com.telravo.ziniu.view.activity.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.center.ConfigInfo;
import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.model.services.RoomTypeInfo;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.adapter.services.RoomTypeExpandadapter;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class RoomTypeActivity extends BasesActivity {
    ExpandableListView expandlistview;
    RoomTypeExpandadapter roomtypeexpandadapter;
    private String dateStr;
    private TextView roomtype_cancel, roomtype_confirm_tv;
    private List<RoomTypeInfo> roomTypeInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_romm_type);

        // The extra is cast without checks, and a list supplied by the caller is used as-is, with
        // no default selection applied.
        roomTypeInfos = (List<RoomTypeInfo>) getIntent().getSerializableExtra("comfiginfo");
        //创建多级分类的数据
        if (roomTypeInfos == null || roomTypeInfos.size() <= 0) {
            roomTypeInfos = new ArrayList<>();
            dateStr = getIntent().getStringExtra("roomtrpeinfo");
            setroomdatas(dateStr);
        }
        initui();
    }

    //创建多级分类的数据
    private void setroomdatas(String str) {
        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(str.getBytes()), ResultJson.class);
        List<ConfigInfo> date = null;
        try {
            // getResultObjectStr is inherited. It converts the resultList into text that Jackson
            // parses with the generic type kept by the TypeReference.
            date = JsonUtils.fromJson(getResultObjectStr(res.getResultList()), new TypeReference<List<ConfigInfo>>() {
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
        // Only the first ConfigInfo is read; any further entries are ignored.
        List<RoomTypeInfo> roomdata = date.get(0).getQuotation_config();
        if (roomdata != null) {
            roomTypeInfos.addAll(roomdata);
            // Each group needs at least one item_data entry, because its first entry becomes the
            // group's initial selected id and name.
            for (int i = 0; i < roomTypeInfos.size(); i++) {//遍历多级空间，取第一个分类
                FiltrateInfo info = roomTypeInfos.get(i).getItem_data().get(0);
                roomTypeInfos.get(i).setCategory_id(info.getCategory_id());
                roomTypeInfos.get(i).setCategory_name(info.getCategory_name());
            }
        }
    }

    private void initui() {
        expandlistview = (ExpandableListView) findViewById(R.id.room_expandableListView);
        roomtypeexpandadapter = new RoomTypeExpandadapter(roomTypeInfos, this);
        expandlistview.setAdapter(roomtypeexpandadapter);
        //默认展开所有二级分类
        int groupCount = expandlistview.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandlistview.expandGroup(i);
        }
        roomtype_cancel = (TextView) findViewById(R.id.roomtype_cancel);
        roomtype_confirm_tv = (TextView) findViewById(R.id.roomtype_confirm_tv);
        roomtype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        roomtype_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("imgcaseinfo", (Serializable) roomTypeInfos);
                intent.putExtras(bundle);
                // The caller must check for result code 1 and read "imgcaseinfo" to receive the
                // edited list with each group's chosen category.
                setResult(1, intent);
                finish();
            }
        });

    }

    /**
     * Records the selection at childPosition in group groupInt. It copies that child's id and name
     * onto the group, then rewrites the adapter's selection flags so only that child is true. For
     * example, picking child 2 in a group whose map has four entries gives {0:false, 1:false,
     * 2:true, 3:false}. The loop assumes the group's map exists and has keys from 0 to size minus
     * 1.
     */
    public void setMap(int groupInt, int childPosition) {
        FiltrateInfo filtrateInfo = roomTypeInfos.get(groupInt).getItem_data().get(childPosition);
        roomTypeInfos.get(groupInt).setCategory_name(filtrateInfo.getCategory_name());
        roomTypeInfos.get(groupInt).setCategory_id(filtrateInfo.getCategory_id());
        Map<Integer, Map<Integer, Boolean>> map = roomtypeexpandadapter.map;
        Map<Integer, Boolean> childMap = map.get(groupInt);
        for (int i = 0; i < childMap.size(); i++) {
            if (i == childPosition) {
                childMap.put(i, true);
            } else {
                childMap.put(i, false);
            }
        }
        map.put(groupInt, childMap);
        roomtypeexpandadapter.map = map;
        // Refreshes the list so the newly selected child appears checked and the others unchecked.
        roomtypeexpandadapter.notifyDataSetChanged();
    }
}
