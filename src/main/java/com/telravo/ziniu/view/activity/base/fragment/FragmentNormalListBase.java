/*
 * Base fragment for a list backed by the server: it binds either a ListView or a
 * GridViewWithHeaderAndFooter, posts a Volley request built from the subclass's URL and
 * parameters, and passes each reply to the subclass parser and then to one shared completion step.
 * The load steps share isLoading, toPage and mCurLoadingUrl. onPreExecuteLoadTask sets isLoading
 * before a request, onPostExecuteLoadCompleted or onLoadErrorCallback clears it, and a result
 * reporting more data advances toPage. initView must run before any load, because every later step
 * uses the queue, cache, footer and adapter it creates. While no load is running, the empty-state
 * view also works as a tap-to-retry button.
 */
package com.telravo.ziniu.view.activity.base.fragment;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.LogUtil;
import com.telravo.ziniu.view.widget.GridViewWithHeaderAndFooter;
import com.telravo.ziniu.view.widget.ProgressBarCircularIndeterminate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:
 * 继承 ： Fragment
 * 功能:
 * 加载的转,加载的布局,ListView或者GridView,最顶部列表头,异步请求数据的时候加载布局的显示隐藏
 *
 */
public abstract class FragmentNormalListBase<T> extends FragmentBase {

    protected String mCurrentUrl;//当前请求的url

    protected TextView mEmptyTextView2;//获取数据的加载状态文本

    protected AbsListView mListView;//列表类型实例化(ListView或者GridView)

    protected BaseAdapter mListAdapter;//适配器父类

    /**
     * Page to request next. reloadPage resets it to 1. Above 1, loads show the footer spinner and
     * skip the first-page empty-state messages.
     */
    protected int toPage = 1;//到第几页
    protected int preLast = 0;

    /**
     * When false, accessData starts no fetch, and the subclass must call onCallLoadTaskAction
     * itself.
     */
    protected boolean needAutoDoRequest = true;

    /**
     * Set in onPreExecuteLoadTask and cleared by the completion and error paths. It gates both the
     * retry tap and the duplicate-request check.
     */
    protected boolean isLoading = false;
    private boolean isLoadMore = false;
    protected boolean isPullToRefreshing = false;
    private boolean scrollFlag = false;
    protected boolean hasNextPage;

    protected ProgressBarCircularIndeterminate mLoadPb;//加载ProgressBar

    /**
     * Request key (URL plus parameters from HmUtil.getPostUrl) of the most recently started load.
     * While a load runs, a new request with the same key is refused.
     */
    protected String mCurLoadingUrl = "";

    protected View mEmptyRootView;
    protected View mLoadMoreFooterView;
    private RequestQueue mQueue;
    private ACache mCache;
    public static final String TAG = "getJson";
    /**
     * 初始化加载状态布局和列表
     *
     * @param view view
     */
    @Override
    public void initView(View view) {
        // The queue belongs to this view; onDestroyView stops it, which drops requests still
        // pending.
        mQueue = Volley.newRequestQueue(mThis);
        mCache = ACache.get(mThis);
        mEmptyRootView = view.findViewById(R.id.load_empty_root);
        mEmptyTextView2 = (TextView) view.findViewById(R.id.data_empty_tv2);
        mLoadPb = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBar);

        mEmptyRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only when nothing is loading, and it shows the spinner and loading
                // text before the request starts.
                if (!isLoading) {
                    mLoadPb.setVisibility(View.VISIBLE);
                    mEmptyTextView2.setText("加载中...");
                    onCallLoadTaskAction();
                }
            }
        });


        //绑定ListView
        mListView = (AbsListView) mRootView.findViewById(R.id.list_view);
        //是否有加载头
        if (mListView instanceof ListView) {
            ListView listView = (ListView) mListView;
            // Header and footer are added here, before setAdapter further down; older ListView
            // versions reject headers added after an adapter is set.
            View mHeaderView = getmListHeaderView();
            if (mHeaderView != null) {
                listView.addHeaderView(mHeaderView);
            }
            // The footer is kept hidden until onPreExecuteLoadTask shows it for pages above 1;
            // both completion paths hide it again. It is only created in these two branches, so
            // list_view must be one of the two types, because later load steps use the footer.
            mLoadMoreFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore_layout, null);
            listView.addFooterView(mLoadMoreFooterView);
            mLoadMoreFooterView.setVisibility(View.GONE);//默认不显示
            // Divider settings apply to the ListView branch only; the grid branch gets just the
            // header and footer.
            if (!enableListDivider()) {
                listView.setDivider(null);
            } else {
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.grey)));
                listView.setDividerHeight(1);
            }
            listView.setFooterDividersEnabled(false);
            listView.setHeaderDividersEnabled(false);
        } else if (mListView instanceof GridViewWithHeaderAndFooter) {

            GridViewWithHeaderAndFooter listView = (GridViewWithHeaderAndFooter) mListView;
            View mHeaderView = getmListHeaderView();
            if (mHeaderView != null) {
                listView.addHeaderView(mHeaderView);
            }
            mLoadMoreFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore_layout, null);
            listView.addFooterView(mLoadMoreFooterView);
            mLoadMoreFooterView.setVisibility(View.GONE);//默认不显示
        }

        // The adapter is requested once. Its getCount decides whether the empty state or the
        // failure text appears.
        mListAdapter = getListAdapter();
        mListView.setAdapter(mListAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    default:
                        return;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when a subclass replaces initView without calling it, as PackOtherFragment does.
        if (mQueue != null)
            mQueue.stop();
    }

    /**
     * 子类可提供列表头部视图,在initView()中添加
     *
     * @return
     */
    protected View getmListHeaderView() {
        return null;
    }

    ;

    protected int getModeCount() {
        return 0;
    }

    ;

    /**
     * Override to return false to remove ListView dividers; with true each row gets a one-pixel
     * grey line.
     */
    protected boolean enableListDivider() {
        return true;
    }

    ;


    /**
     * 每个子Fragment需要提供相应的URL用来加载数据,主要用在获取数据的时候
     *
     * @return URL
     */
    protected abstract String getFetchUrl();

    protected abstract BaseAdapter getListAdapter();


    /**
     * Called more than once per load: to build the request key, for the request body, and through
     * the captured map in the reply. An override should return equal maps for the same state.
     */
    protected Map<String, String> getPostParams() {
        return new HashMap<>();
    }

    ;


    /**
     * When true, a request may start while another is loading, as long as its key differs from
     * mCurLoadingUrl.
     */
    protected boolean enableMultiRequest() {
        return false;
    }

    ;

    /**
     * 真正加载数据和显示加载动画在这里
     */
    protected void onCallLoadTaskAction() {

        // An empty URL from getFetchUrl ends the call with no state change.
        if (!TextUtils.isEmpty(getFetchUrl())) {

            final Map<String, String> params = getPostParams();
            // The combined URL is the request key. The check below lets a load start when none is
            // running; during a load, only when multi-request is on and the key is new. Example:
            // calling again for the same page while it loads is ignored, whatever
            // enableMultiRequest returns.
            String postUrl = HmUtil.getPostUrl(getFetchUrl(), params);


            //判断加载状态和URL,防止重复请求
            if ((!isLoading || enableMultiRequest()) && (!isLoading || !mCurLoadingUrl.equals(postUrl))) {
                onPreExecuteLoadTask();
                // Recorded before queuing so that a call made during this load compares against
                // it.
                mCurLoadingUrl = postUrl;
                StringRequest getconfig = AppVolley.httpPost(mThis, getFetchUrl(), getPostParams(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (AppVolley.isRequestSuccess(response)) {
                                    // The raw success reply is cached under one fixed key with a
                                    // time argument of 10, so each list subclass overwrites the
                                    // same entry.
                                    mCache.put("dailyjson",response,10);//保存到缓存

                                    // Rebuilt from the captured params so the parser gets the same
                                    // key the request was made with.
                                    String postUrl = HmUtil.getPostUrl(getFetchUrl(), params);
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The parser's result goes to onPostExecuteLoadCompleted,
                                    // which sets the empty state and paging. The parser must fill
                                    // the adapter before it returns.
                                    if (jsonObject != null) {
                                        onPostExecuteLoadCompleted(onExecuteLoadResultTask(postUrl, jsonObject));
                                    }


                                } else {

                                    // A reply the server marks as unsuccessful is handled as empty
                                    // data, which still ends through onPostExecuteLoadCompleted.
                                    onLoadEmptyCallback();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        // Network or HTTP errors end here without a call to
                        // onPostExecuteLoadCompleted.
                        onLoadErrorCallback();
                    }
                });

                mQueue.add(getconfig);
            }
        }
    }

    protected void onPreExecuteLoadTask() {
        isLoading = true;
        // The first page relies on the empty view's spinner, so the footer appears only for later
        // pages.
        if (toPage > 1) {
            mLoadMoreFooterView.setVisibility(View.VISIBLE);
        }
    }

    protected boolean needShowLoadFaliedView() {
        return true;
    }

    /**
     * The failure text is shown only on the first page with an empty adapter; otherwise the rows
     * already loaded stay. toPage is not advanced.
     */
    protected void onLoadErrorCallback() {


        LogUtil.d(TAG, "加载失败");

        if (mEmptyRootView != null && toPage <= 1 && mListAdapter.getCount() <= 0) {
            mEmptyTextView2.setText("加载失败\n点击刷新");
            mLoadPb.setVisibility(View.GONE);
        }
        mLoadMoreFooterView.setVisibility(View.GONE);

        isLoading = false;
        isPullToRefreshing = false;
    }

    /**
     * Shows the no-data text under the same first-page rule, then completes with null, which
     * leaves toPage unchanged and returns false.
     */
    protected void onLoadEmptyCallback() {

        LogUtil.d(TAG, "没有数据");
        if (mEmptyRootView != null && toPage <= 1 && mListAdapter.getCount() <= 0) {
            mEmptyTextView2.setText("没有数据\n点击刷新");
            mLoadPb.setVisibility(View.GONE);
        }

        onPostExecuteLoadCompleted(null);
    }



    /**
     * 解析请求返回的数据
     */
    protected abstract ResultAsyncTask<T> onExecuteLoadResultTask(String url, JSONObject mData);


    @Override
    public int getInflateLayout() {
        return R.layout.fragment_normal_list_layout;
    }


    @Override
    public void accessData() {
        // Honours needAutoDoRequest; the same entry point is used by reloadPage and the retry tap.
        if (needAutoDoRequest) {
            onCallLoadTaskAction();
        }
    }


    @Override
    public void reloadPage() {
        // Only the page is reset. The adapter is not cleared, and the call is ignored if a load
        // with the same key is running.
        toPage = 1;//刷新时从第一页开始
        onCallLoadTaskAction();
    }


    /**
     * Hiding the spinner when the view is shown leaves the status text, such as a failure or
     * no-data message, visible on its own.
     */
    protected void showEmptyView(boolean bShow) {
        if (bShow) {
            mEmptyRootView.setVisibility(View.VISIBLE);
            mLoadPb.setVisibility(View.GONE);
        } else {
            mEmptyRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: the adapter has 0 rows and needShowLoadFaliedView is true, so the empty view shows;
     * a result with hasMore on page 1 moves toPage to 2, so the next load shows the footer.
     * Returns true only for a non-null result with CODE_SUCCESS.
     */
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<T> result) {
        mLoadMoreFooterView.setVisibility(View.GONE);

        if (mListAdapter.getCount() <= 0 && needShowLoadFaliedView()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }

        if (result != null && result.hasMore) {
            toPage++;
        }

        isLoading = false;
        isPullToRefreshing = false;
        return result != null && result.resultCode == ResultAsyncTask.CODE_SUCCESS;
    }

}
