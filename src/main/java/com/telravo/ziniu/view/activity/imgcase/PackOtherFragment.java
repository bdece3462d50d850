/*
 * Shows a fixed list of MaterialInfo items taken from the "ortherinfo" fragment argument, with no
 * network loading. onCreate parses the JSON argument into dataInfos. initView attaches an adapter
 * built on that list. getFetchUrl and onExecuteLoadResultTask both return null.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.view.activity.base.fragment.FragmentNormalListBase;
import com.telravo.ziniu.view.adapter.imgcase.PackageOtherAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackOtherFragment extends FragmentNormalListBase<MaterialInfo> {
    /**
     * Filled once in onCreate and handed to the adapter in getListAdapter.
     */
    private List<MaterialInfo> dataInfos=new ArrayList<MaterialInfo>();
    protected PackageOtherAdapter mpackageotheradapter;
    private String packotherinfo=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. A missing "ortherinfo" value leaves the list empty.
        packotherinfo=(String)getArguments().get("ortherinfo");
        System.out.println("====其他======"+packotherinfo+"==========");
        if (packotherinfo!=null){

            // If the JSON parses to null, dataInfos stays empty and the list shows no rows.
            List<MaterialInfo> otheredatas = GsonTools.jsonToBeans(packotherinfo,
                    new TypeToken<List<MaterialInfo>>() {
                    }.getType());
            if (otheredatas != null) {
                dataInfos.addAll(otheredatas);
            }
        }
    }

    @Override
    public int getInflateLayout() {
        return R.layout.viewpage_other;
    }

    @Override
    public void initView(View inflateView) {
        // super.initView is not called. Only the list view found in mRootView is wired to the
        // adapter.
        mListView = (AbsListView) mRootView.findViewById(R.id.list_view);
        mListAdapter = getListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected String getFetchUrl() {
        // No fetch address is given for this list.
        return null;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // The adapter receives dataInfos itself, filled with whatever onCreate has parsed.
        mpackageotheradapter = new PackageOtherAdapter(mThis, new int[]{R.layout.item_package_other},dataInfos);
        return mpackageotheradapter;
    }

    @Override
    protected ResultAsyncTask<MaterialInfo> onExecuteLoadResultTask(String url, JSONObject jsonObject) {
        // No reply is parsed, so there is never a result task.
        return null;
    }
}
