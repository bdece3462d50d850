/*
 * Base for list screens that fetch JSON pages over HTTP, parse them off the main thread and hand
 * the results back to the list. A load builds a key from the fetch URL and POST params, serves
 * page one from ACache when it can and otherwise posts a Volley request, then sends the JSON to a
 * dedicated parse thread. That thread calls the subclass's onExecuteLoadResultTask and posts the
 * result to mPostTaskHandler, which runs onPostExecuteLoadCompleted to update the footer, empty
 * view, page counter and loading flags. isLoading and mCurLoadingUrl gate overlapping loads, while
 * scrolling near the end and pull-to-refresh start new ones.
 */
package com.telravo.ziniu.view.activity.base.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.telravo.ziniu.model.base.PasreJsonMode;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.LogUtil;
import com.telravo.ziniu.view.adapter.base.AdapterBase;
import com.telravo.ziniu.view.adapter.home.AdapterKnowledge;
import com.telravo.ziniu.view.adapter.imgcase.AdapterProduceCase;
import com.telravo.ziniu.view.adapter.imgcase.FragmentProduct;
import com.telravo.ziniu.view.widget.GridViewWithHeaderAndFooter;
import com.telravo.ziniu.view.widget.LoadingAnimView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Fragment + listView 基类 缓存通用处理 加载分页 列表，加载更多等通用处理
 *  
 * @param <T>
 */
public abstract class FragmentListBase<T> extends FragmentBase {
    public static final String TAG = "getJson";
    protected AbsListView mListView;
    protected View mHeaderView;
    protected BaseAdapter mListAdapter;
    protected SwipeRefreshLayout mSwipeLayout;
    protected View mLoadMoreFooterView;// 加载更多的footerview
    protected View mEmptyRootView;
    protected TextView mEmptyTextView2;
    protected LoadingAnimView mLoadPb;
    protected TextView ll_fragment_titles;

    /**
     * Created inside ParseJsonThread.run; onCreate waits on mParseJsonReady until it is set.
     */
    protected Handler mParseJsonHandler;
    /**
     * Owns the looper that mParseJsonHandler runs on; it is started in onCreate and quit in
     * onDestroy.
     */
    private ParseJsonThread mParseJsonThread;
    /**
     * Starts with no permits; the parse thread releases one after assigning mParseJsonHandler,
     * which unblocks onCreate.
     */
    private final Semaphore mParseJsonReady = new Semaphore(0);

    /**
     * Response cache keyed by the post URL; mCache is a separate handle obtained the same way and
     * left for subclasses.
     */
    private ACache mACache;
    protected ACache mCache;
    protected RequestQueue mQueue;
    /**
     * Incremented only when a completed result reports hasMore and reset to 1 by reloadPage. Any
     * value above 1 forces a network load and shows the load-more footer.
     */
    protected int toPage = 1;// 默认从第一页开始
    /**
     * Scroll-triggered loading fires only while this is true.
     */
    protected boolean hasNextPage;
    /**
     * Holds the lastItem value that last triggered a load-more, so repeated scroll callbacks at
     * the same position do not request again.
     */
    protected int preLast = 0;
    /**
     * When false, accessData skips the initial request.
     */
    protected boolean needAutoDoRequest = true;// 默认自动加载数据

    /**
     * Set in onPreExecuteLoadTask and cleared by the completion and error paths; it blocks new
     * loads unless enableMultiRequest returns true.
     */
    protected boolean isLoading = false;// 正在加载标识符
    private boolean isLoadMore = false;
    protected boolean isPullToRefreshing = false;// 是否是下拉刷新，只允许同一时间加载一次

    private boolean scrollFlag = false;// 标记是否滑动
    protected String mCurrentUrl;

    /**
     * Key of the newest load; responses carrying any other key are ignored. It starts empty so the
     * first key always differs.
     */
    protected String mCurLoadingUrl = "";// 当前正在加载处理的URL

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * fragment. Parse results return to the UI through it, and the error and empty callbacks post
     * to it as well.
     */
    protected Handler mPostTaskHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the ResultAsyncTask built by onExecuteLoadResultTask on the parse thread,
            // and it may be null.
            onPostExecuteLoadCompleted((ResultAsyncTask<T>) msg.obj);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parse thread starts before super.onCreate, and the wait below guarantees
        // mParseJsonHandler exists before any load can post to it.
        mParseJsonThread = new ParseJsonThread();
        mParseJsonThread.start();
        // Blocks until the parse thread releases the semaphore right after creating its handler;
        // without this wait an early load could post to a null handler.
        mParseJsonReady.acquireUninterruptibly();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the parse thread, and any messages still queued are dropped.
        mParseJsonThread.quitTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created in initView; the next view creation builds a new one.
        mQueue.stop();
    }

    @Override
    public void initView(View view) {
        // The caches and queue are created for each new view, before accessData can issue a
        // request.
        mACache = ACache.get(mThis);
        mQueue = Volley.newRequestQueue(mThis);
        mCache = ACache.get(mThis);
        mEmptyRootView = view.findViewById(R.id.load_empty_root);
        mEmptyTextView2 = (TextView) view.findViewById(R.id.data_empty_tv2);
        mLoadPb = (LoadingAnimView) view.findViewById(R.id.progressBar);
        // Tapping the empty view retries as a forced refresh, but only when no load is running.
        mEmptyRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    mLoadPb.setVisibility(View.VISIBLE);
                    mEmptyTextView2.setText("加载中...");
                    onCallLoadTaskAction(true);
                }
            }
        });
        // list_view may be a ListView or a GridViewWithHeaderAndFooter; only these two types get a
        // header and a load-more footer.
        mListView = (AbsListView) mRootView.findViewById(R.id.list_view);
        mSwipeLayout = (SwipeRefreshLayout) mRootView
                .findViewById(R.id.swipe_container);
        mSwipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh restarts from page one and bypasses the cache.
                        reloadPage();
                    }
                });
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_purple);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (mListView instanceof ListView) {
            ListView listView = (ListView) mListView;
            mHeaderView = getmListHeaderView();
            if (null != mHeaderView) {

                listView.addHeaderView(mHeaderView);
            }
            // The footer starts hidden; onPreExecuteLoadTask shows it when page two or a later
            // page is loading.
            mLoadMoreFooterView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.loadmore_layout, null);
            listView.addFooterView(mLoadMoreFooterView);
            mLoadMoreFooterView.setVisibility(View.GONE);
            if (!enableListDivider()) {
                listView.setDivider(null);
            } else {
                // The divider colour comes from a resource id and the height is in pixels; the
                // defaults are grey and 1.
                listView.setDivider(new ColorDrawable(getResources().getColor(
                        getDividerColor())));
                listView.setDividerHeight(getDividerHeight());
            }
            listView.setFooterDividersEnabled(false);// 去掉footer的分割线
            listView.setHeaderDividersEnabled(false);// 去掉Header的分割线
            listView.setSelector(getResources().getDrawable(
                    android.R.color.transparent));
        } else if (mListView instanceof GridViewWithHeaderAndFooter) {
            GridViewWithHeaderAndFooter listView = (GridViewWithHeaderAndFooter) mListView;
            mHeaderView = getmListHeaderView();
            if (null != mHeaderView) {

                listView.addHeaderView(mHeaderView);
            }

            mLoadMoreFooterView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.loadmore_layout, null);
            listView.addFooterView(mLoadMoreFooterView);
            mLoadMoreFooterView.setVisibility(View.GONE);
            listView.setSelector(getResources().getDrawable(
                    android.R.color.transparent));
        }

        // Header and footer are added before setAdapter, which older ListView versions require.
        mListAdapter = getListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Example: firstVisibleItem 5 and visibleItemCount 6 give lastItem 11. With
                // getModeCount 10, no load running and hasNextPage true, a load starts once and
                // preLast becomes 11.
                int lastItem = firstVisibleItem + visibleItemCount;
                // The item count comes from the subclass. The default of 0 fails the realItemCount
                // > 1 test, so load-more never fires unless getModeCount is overridden.
                int realItemCount = getModeCount();
                if (lastItem >= realItemCount && !isLoading) {
                    if (realItemCount > 1) {
                        // Prevents repeated scroll callbacks at the same position from requesting
                        // the same page again.
                        if (preLast != lastItem)
                        {
                            if(hasNextPage )
                            {
                                preLast = lastItem;

                                onCallLoadTaskAction(false);
                            }

                        }

                    }
                }
            }
        });
    }

    protected View getmListHeaderView() {
        return null;
    }

    protected int getModeCount() {
        return 0;
    }

    protected boolean enableListDivider() {
        return true;
    }

    protected int getDividerColor() {
        return R.color.grey;
    }

    protected int getDividerHeight() {
        return 1;
    }

    /**
     * A null or empty URL makes every load call return without doing anything.
     */
    protected abstract String getFetchUrl();

    /**
     * Called twice per load, once for the key and once for the POST body, so it should return
     * equal maps on both calls.
     */
    protected Map<String, String> getPostParams() {
        return new HashMap<String, String>();
    }

    protected abstract BaseAdapter getListAdapter();

    /**
     * When true, a load may start while another is running, provided its key differs from
     * mCurLoadingUrl.
     */
    protected boolean enableMultiRequest() {
        return false;
    }

    /**
     * Starts a load. bPullRefresh forces a network request and shows a success tip. Only page one,
     * with the cache enabled and no pull refresh, can be served from ACache.
     */
    protected void onCallLoadTaskAction(final boolean bPullRefresh) {
        if (TextUtils.isEmpty(getFetchUrl())) {
            return;
        }
        Map<String, String> params = getPostParams();
        // This key is both the cache key and the identity checked when the response arrives.
        final String postUrl = HmUtil.getPostUrl(getFetchUrl(), params);

        // Proceeds when idle, or when busy with multi-request enabled and a different key; a
        // same-key request during a running load is dropped.
        if (!isLoading || enableMultiRequest()) {
            if (!isLoading || (isLoading && !mCurLoadingUrl.equals(postUrl))) {
                onPreExecuteLoadTask();
                mCurLoadingUrl = postUrl;
                // Example: toPage 1, no pull refresh, cache enabled and a stored string together
                // skip the network, and the cached JSON is parsed directly.
                String jsonString = mACache.getAsString(postUrl);
                if (TextUtils.isEmpty(jsonString) || toPage > 1 || bPullRefresh || !isCacheEnable()) {
                    StringRequest getconfig = AppVolley.httpPost(mThis,
                            getFetchUrl(), getPostParams(),
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {

                                    // A newer load with another key has replaced this one, so this
                                    // response is discarded.
                                    if (postUrl.equals(mCurLoadingUrl)) {


                                        // Only successful responses are cached and parsed;
                                        // anything else goes to the empty callback.
                                        if (AppVolley.isRequestSuccess(response)) {
                                            // Only page one is cached, which matches the read
                                            // condition that ignores the cache for later pages.
                                            if (toPage <= 1 && isCacheEnable()) {
                                                mACache.put(postUrl, response, 3600);//缓存一个小时
                                            }
                                            if (bPullRefresh) {
                                                HmUtil.showTip(mThis, "刷新成功");
                                            }

                                            PasreJsonMode parseJsonMode=new PasreJsonMode(postUrl,response);
                                            // Parsing runs on ParseJsonThread, whose handler acts
                                            // only on messages with what equal to 1.
                                            Message msg=mParseJsonHandler.obtainMessage();
                                            msg.what=1;
                                            msg.obj=parseJsonMode;
                                            mParseJsonHandler.sendMessage(msg);
                                        } else {
                                            onLoadEmptyCallback();
                                        }
                                    }

                                }

                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError eror) {
                                    // Network failures skip parsing and reset the loading state
                                    // through onLoadErrorCallback.
                                    onLoadErrorCallback();
                                }

                            });

                    mQueue.add(getconfig);
                } else {
                    // Cached JSON takes the same parse path as a fresh response, without the
                    // success tip.
                    PasreJsonMode parseJsonMode=new PasreJsonMode(postUrl,jsonString);
                    Message msg=mParseJsonHandler.obtainMessage();
                    msg.what=1;
                    msg.obj=parseJsonMode;
                    mParseJsonHandler.sendMessage(msg);
                }
            }

        } else {
            return;
        }

    }
    /**
     * Marks the load as running; the footer spinner appears only when toPage is above 1.
     */
    protected void onPreExecuteLoadTask() {
        isLoading = true;
        if (toPage > 1)
            mLoadMoreFooterView.setVisibility(View.VISIBLE);
    }


    /**
     * Follows the same flow as onCallLoadTaskAction(boolean), except that noTips true suppresses
     * the refresh-success tip.
     */
    protected void onCallLoadTaskAction(final boolean bPullRefresh,final boolean noTips) {
        if (TextUtils.isEmpty(getFetchUrl())) {
            return;
        }
        Map<String, String> params = getPostParams();
        final String postUrl = HmUtil.getPostUrl(getFetchUrl(), params);

        if (!isLoading || enableMultiRequest())
        {
            if (!isLoading || (isLoading && !mCurLoadingUrl.equals(postUrl))) {
                onPreExecuteLoadTask();
                mCurLoadingUrl = postUrl;
                String jsonString = mACache.getAsString(postUrl);
                if (TextUtils.isEmpty(jsonString) || toPage > 1 || bPullRefresh || !isCacheEnable()) {
                    StringRequest getconfig = AppVolley.httpPost(mThis,
                            getFetchUrl(), getPostParams(),
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {

                                    if (postUrl.equals(mCurLoadingUrl)) {


                                        if (AppVolley.isRequestSuccess(response)) {
                                            if (toPage <= 1 && isCacheEnable()) {
                                                mACache.put(postUrl, response, 3600);//缓存一个小时
                                            }
                                            // The tip appears only for a forced refresh when
                                            // noTips is false.
                                            if (bPullRefresh&&(!noTips)) {
                                                HmUtil.showTip(mThis, "刷新成功");
                                            }

                                            PasreJsonMode parseJsonMode=new PasreJsonMode(postUrl,response);
                                            Message msg=mParseJsonHandler.obtainMessage();
                                            msg.what=1;
                                            msg.obj=parseJsonMode;
                                            mParseJsonHandler.sendMessage(msg);
                                        } else {
                                            onLoadEmptyCallback();
                                        }
                                    }

                                }

                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError eror) {
                                    onLoadErrorCallback();
                                }

                            });

                    mQueue.add(getconfig);
                } else {
                    PasreJsonMode parseJsonMode=new PasreJsonMode(postUrl,jsonString);
                    Message msg=mParseJsonHandler.obtainMessage();
                    msg.what=1;
                    msg.obj=parseJsonMode;
                    mParseJsonHandler.sendMessage(msg);
                }
            }

        } else {
            return;
        }

    }


    /**
     * Runs on ParseJsonThread, not the main thread, so it must turn the JSON into a
     * ResultAsyncTask without touching views. Its return value is passed to
     * onPostExecuteLoadCompleted.
     */
    protected abstract ResultAsyncTask<T> onExecuteLoadResultTask(
            String postUrl, String jsonStr);

    /**
     * When false, an empty adapter after a load does not bring up the empty view.
     */
    protected boolean needShowLoadFaliedView() {
        return true;
    }

    /**
     * When false, every load goes to the network and no response is cached.
     */
    protected boolean isCacheEnable() {
        return true;
    }

    private class ParseJsonThread extends Thread {

        public ParseJsonThread() {

        }

        @Override
        public void run() {
            // Gives the thread its own looper, so the handler created next is bound to this
            // thread.
            Looper.prepare();
            mParseJsonHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        Object obj = msg.obj;
                        if(null!=obj)
                        {
                            if(obj instanceof PasreJsonMode)
                            {
                                PasreJsonMode parseJsonMode=(PasreJsonMode) obj;
                                // The PasreJsonMode carries the post URL and the JSON text; the
                                // resulting task, possibly null, is forwarded to the UI handler.
                                ResultAsyncTask<T> resultAsyncTask = onExecuteLoadResultTask(parseJsonMode.getUrl(),parseJsonMode.getJsonStr());
                                Message taskMsg=mPostTaskHandler.obtainMessage();
                                taskMsg.obj=resultAsyncTask;
                                mPostTaskHandler.sendMessage(taskMsg);

                            }
                        }

                    }
                    super.handleMessage(msg);
                }
            };
            // Released only after mParseJsonHandler is assigned, which lets onCreate continue.
            mParseJsonReady.release();

            Looper.loop();
        }

        /**
         * Stops the parse loop, from any thread.
         */
        public void quitTask() {
            // Called from onDestroy, which runs after onCreate's wait, so mParseJsonHandler is
            // already set.
            mParseJsonHandler.getLooper().quit();
        }

    }


    /**
     * Runs on mPostTaskHandler's thread. Unlike the empty path it does not call
     * onPostExecuteLoadCompleted, so toPage and empty-view visibility stay unchanged while it
     * resets the flags itself.
     */
    protected void onLoadErrorCallback() {
        //页面显示"加载失败\n点击刷新",同时让mLoadMoreFooterView隐藏 加载完毕的状态
        mPostTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG,"加载失败");
                // The error text replaces the list state only for page one; a failed later page
                // just hides the footer.
                if (mEmptyRootView != null&&toPage<=1) {
                    mEmptyTextView2.setText(getLoadErrorTips());
                    mLoadPb.setVisibility(View.GONE);
                    // Existing data is cleared on error only for this particular adapter and
                    // fragment pairing.
                    if (mListAdapter instanceof AdapterProduceCase && (FragmentListBase.this instanceof FragmentProduct)) {
                        ((AdapterBase) mListAdapter).clearAllData();
                    }
                }
                mLoadMoreFooterView.setVisibility(View.GONE);
                isLoading = false;
                isPullToRefreshing = false;
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });

    }
    /**
     * Runs on mPostTaskHandler's thread for non-success responses. On page one it clears
     * AdapterBase data, then completes with a null result, so toPage does not advance and the call
     * returns false.
     */
    protected void onLoadEmptyCallback() {
        //页面显示"没有数据\n点击刷新",同时让mLoadMoreFooterView隐藏 加载完毕的状态
        mPostTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG,"没有数据");
                if (mEmptyRootView != null&&toPage<=1) {
                    mEmptyTextView2.setText(getLoadEmptyTips());
                    mLoadPb.setVisibility(View.GONE);
                    if (mListAdapter instanceof AdapterBase) {
                        ((AdapterBase) mListAdapter).clearAllData();
                    }
                }
                onPostExecuteLoadCompleted(null);
            }
        });

    }

    /**
     * Shown in data_empty_tv2 when page one fails; subclasses may override it.
     */
    protected String getLoadErrorTips() {
        return "加载失败\n点击刷新";
    }

    protected String getLoadEmptyTips() {
        return "没有数据\n点击刷新";
    }


    @Override
    public int getInflateLayout() {
        return R.layout.fragment_list_layout;
    }

    @Override
    public void accessData() {
        // The initial load passes bPullRefresh false, so it may be served from the cache.
        if (needAutoDoRequest) {
            onCallLoadTaskAction(false);
        }
    }



    @Override
    public void reloadPage() {
        // Resetting to page one re-enables the cache read path, but bPullRefresh true still forces
        // the network.
        toPage = 1;
        onCallLoadTaskAction(true);
    }

    /**
     * With bLoading true, it shows the empty view with a spinner and clears AdapterKnowledge data
     * before a forced reload; with false it behaves like reloadPage().
     */
    public void reloadPage(boolean bLoading) {
        if (bLoading) {
            toPage = 1;
            mEmptyRootView.setVisibility(View.VISIBLE);

            if (mListAdapter instanceof AdapterKnowledge) {
                ((AdapterKnowledge) mListAdapter).clearAllData();
            }
            mLoadPb.setVisibility(View.VISIBLE);
            mEmptyTextView2.setText("加载中...");
            onCallLoadTaskAction(true);
        } else {
            reloadPage();
        }
    }


    /**
     * Like reloadPage(boolean), but showTips is passed as bPullRefresh: false lets page one come
     * from the cache and hides the success tip.
     */
    public void reloadPage(boolean bLoading,boolean showTips) {
        if (bLoading) {
            toPage = 1;
            mEmptyRootView.setVisibility(View.VISIBLE);

            if (mListAdapter instanceof AdapterKnowledge) {
                ((AdapterKnowledge) mListAdapter).clearAllData();
            }
            mLoadPb.setVisibility(View.VISIBLE);
            mEmptyTextView2.setText("加载中...");
            onCallLoadTaskAction(showTips);
        } else {
            reloadPage();
        }
    }
    /**
     * Hiding the progress bar means a shown empty view displays its text rather than the spinner.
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
     * Called on the UI handler's thread with the parsed result, or with null from the empty path.
     * It shows the empty view when the adapter has no rows, advances toPage when more pages exist
     * and clears the loading flags. It returns true only for CODE_SUCCESS.
     */
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<T> result) {

        mLoadMoreFooterView.setVisibility(View.GONE);

        // The choice depends on the adapter's current row count, not on the result.
        if (mListAdapter.getCount() <= 0 && needShowLoadFaliedView()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
        if (null != result) {
            // Example: toPage 1 and hasMore true make the next load-more request use page 2.
            if (result.hasMore) {
                toPage++;
            }
        }
        isLoading = false;
        isPullToRefreshing = false;
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        return result!=null&&result.resultCode == ResultAsyncTask.CODE_SUCCESS;
    }
}
