/*
 * Drives the home screen: a paged list of daily recommended works below a header that holds a
 * looping banner carousel, two knowledge tiles and a quote entry. Each list load, whether a pull
 * to refresh or not, fetches the recommended works through the base list class. Alongside it,
 * getIcominfo and getAppconfig fetch the home and app configuration, reusing cached responses
 * unless the user pulled to refresh. The home configuration fills the header through
 * setHomeConfigh and the fill methods, and the app configuration may open an update dialog once
 * per app version. One shared Handler posts recommendRunable to auto-advance the banner, and
 * resume, pause, touches and each banner fill cancel or reschedule it.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.InfoMap;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.model.home.HomeConfig;
import com.telravo.ziniu.model.home.MessageRefresh;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.utils.Utils;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.home.AdapterHomeRecommend;
import com.telravo.ziniu.view.widget.ViewPagerIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends FragmentListBase<ImgCaseInfo> {

    private View mListViewHeadView;
    private ViewPager mHomeBannerVp;
    private LinearLayout mBannerIndicatorRootView;
    private HomeBannerPageAdapter mHomeBannerPageAdapter;
    private ViewPagerIndicator mBannerViewPagerIndicator;
    /**
     * Pages handed to the banner adapter. With more than one banner it holds a copy of the last
     * banner at index 0 and a copy of the first at the end, so its size is the banner count plus
     * two.
     */
    private ArrayList<View> mHomeBannerViewList;
    protected AdapterHomeRecommend mHomeRecommendAdapter;

    private View banner_root;
    protected ImageView first_knowledge_image;
    protected ImageView second_knowledge_image;
    protected ImageView offer_btn;
    protected ImageView quote_image;
    protected TextView offer_nums_tv;
    protected View quote_rootview;

    /**
     * Every banner auto-advance is posted on this one Handler, so removeCallbacks on it cancels
     * any pending advance before a new delay is scheduled.
     */
    private Handler recommendHandler = new Handler();
    /**
     * First entry of the last parsed home configuration; it is replaced only when a parsed result
     * list is non-empty.
     */
    private HomeConfig mHomeConfig;
    private ArrayList<BannersInfo> mBannerList;
    private ArrayList<BannersInfo> mKnowledgeList;
    private ArrayList<BannersInfo> mQuoteList;

    @Override
    public void initView(View view) {
        // The header is built first, so getmListHeaderView already has a view to return by the
        // time super.initView runs.
        initListHeadView();
        super.initView(view);
        ll_fragment_titles=(TextView)view.findViewById(R.id.ll_fragment_titles);

        // The title view may be absent from the inflated layout, so the text is set only when it
        // is found.
        if(ll_fragment_titles!=null){
            ll_fragment_titles.setText("首页");
        }
    }
    private void initListHeadView() {
        mListViewHeadView = LayoutInflater.from(mThis).inflate(R.layout.fragment_home_list_head_layout, null);
        mHomeBannerVp = (ViewPager) mListViewHeadView.findViewById(R.id.home_banner_vp);
        mBannerIndicatorRootView = (LinearLayout) mListViewHeadView.findViewById(R.id.banner_indicator_root);
        banner_root= mListViewHeadView.findViewById(R.id.banner_root);

        first_knowledge_image= ( ImageView) mListViewHeadView.findViewById(R.id.first_knowledge_image);
        second_knowledge_image= ( ImageView) mListViewHeadView.findViewById(R.id.second_knowledge_image);
        offer_btn= ( ImageView) mListViewHeadView.findViewById(R.id.offer_btn);

        quote_image= ( ImageView) mListViewHeadView.findViewById(R.id.quote_image);
        offer_nums_tv =(TextView) mListViewHeadView.findViewById(R.id.offer_nums_tv);
        quote_rootview=  mListViewHeadView.findViewById(R.id.quote_rootview);

        /** 为listview head 设置高度 横向滚动尺寸[宽高比64:29] */
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) banner_root.getLayoutParams();
        int screenWidth = Utils.getwidth(mThis);
        llParams.width = screenWidth;
        // Integer math keeps the 64:29 ratio, rounded down; for example, a 1080 px screen gives
        // 1080 * 29 / 64 = 489 px of height.
        llParams.height = screenWidth * 29 / 64;
        banner_root.setLayoutParams(llParams);
        banner_root.requestLayout();

    }

    @Override
    protected boolean enableListDivider() {
        return true;
    }

    @Override
    protected int getDividerColor() {
        return R.color.white;
    }

    @Override
    protected int getDividerHeight() {
        // Returns 5 as the divider height that the base list applies between recommended items.
        return 5;
    }

    @Override
    public void accessData() {
        super.accessData();
    }

    @Override
    protected void onCallLoadTaskAction(boolean bPullRefresh) {
        // The base load of the recommended list runs first; the home and app configuration and the
        // quote status are then requested on every load, using the same refresh flag.
        super.onCallLoadTaskAction(bPullRefresh );
        getIcominfo( bPullRefresh);
        getAppconfig( bPullRefresh);

        /**首页刷新时获取报价数及报价入口显示状态*/
        HmUtil.getMessageRefreshStatus(mThis, new ICallBack() {
            @Override
            public void OnCallBack() {
                // The callback reads the MessageRefresh record stored locally rather than a value
                // passed in; when none is stored, the count and the quote entry stay as they were.
                MessageRefresh messageRefresh= (MessageRefresh) DBUtil.getSingleObject(mThis,MessageRefresh.class);
                if(messageRefresh!=null){
                    offer_nums_tv.setText(""+( StringUtils.displayWithComma(""+messageRefresh.getQuotation_count())));
                    int is_hide_quote= HmUtil.getInt(messageRefresh.getIs_hide_knowledge());
                    // The quote entry is hidden only when the getIs_hide_knowledge value is
                    // non-zero and the user is logged in; in every other case it is shown again,
                    // undoing an earlier hide.
                    if(is_hide_quote!=0&&HmUtil.isLoginIn(mThis)){
                        hideQuote();
                    }else {
                        showQuote();
                    }
                }
            }
        });

    }

    /**
     * Fetches the app configuration and, when it reports has_update equal to "y", opens
     * UpdateVersionDialog with the explanation, link and version. A preference flag keyed by app
     * version limits this to once per version, on both the network and the cached path.
     */
    public void getAppconfig( boolean bPullRefresh) {
        Map<String, String> map = new HashMap<>();
        // These parameters are fixed values, unlike getIcominfo, which sends the user's own city.
        map.put("city_id", "1");
        map.put("app_name", "ziniu");
        map.put("app_version","1.0.0");
        map.put("client_type","a");
        // The cache key is the URL built with its parameters, so a cached response is tied to this
        // exact parameter set.
        final String appConfigUrl =HmUtil.getPostUrl("https://api.homeapp.example/purplecow/config/v1.0/app_config",map);
        String configCache = mCache.getAsString(appConfigUrl);
        final  String update_flagString="update_flag"+HmUtil.getAppversion();

        // The network is used only when nothing is cached or the user pulled to refresh; otherwise
        // the cached response is handled at once, with no request.
        if (TextUtils.isEmpty(configCache) || bPullRefresh) {
            StringRequest getconfig = AppVolley.httpPost(mThis, "https://api.homeapp.example/purplecow/config/v1.0/app_config", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (AppVolley.isRequestSuccess(response)) {
                        // The response is cached only after AppVolley.isRequestSuccess accepts it,
                        // with 3600 as its lifetime argument, so failed replies never replace a
                        // good cache entry.
                        mCache.put(appConfigUrl, response, 3600);
                        HashMap<String,Object>  resultMap=   HmUtil.getInfoMap(response);
                        if(resultMap!=null&& TextUtils.isEmpty(HmUtil.readPreferences(mThis,update_flagString))){
                            String has_update =HmUtil.getStr(resultMap.get("has_update"));
                            if("y".equals(has_update)){
                                String update_explain=   HmUtil.getStr(resultMap.get("update_explain"));
                                String rsapp_link=   HmUtil.getStr(resultMap.get("rsapp_link"));
                                String rsapp_version=   HmUtil.getStr(resultMap.get("rsapp_version"));
                                // The flag is written before the dialog starts, so any later load,
                                // from cache or network, sees a non-empty preference and skips the
                                // dialog for this app version.
                                HmUtil.writePreferences(mThis,update_flagString,"update_flag");
                                Intent intent=new Intent();
                                intent.setClass(getActivity(), UpdateVersionDialog.class);
                                intent.putExtra("update_explain",update_explain);
                                intent.putExtra("rsapp_link",rsapp_link);
                                intent.putExtra("rsapp_version",rsapp_version);
                                mThis.startActivity(intent);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError eror) {
                }
            });

            mQueue.add(getconfig);
        }else{
            /**receive cache Info*/
            HashMap<String,Object>  resultMap=   HmUtil.getInfoMap(configCache);
            if(resultMap!=null){
                String has_update =HmUtil.getStr(resultMap.get("has_update"));
                if("y".equals(has_update)&& TextUtils.isEmpty(HmUtil.readPreferences(mThis,update_flagString))){
                    String update_explain=   HmUtil.getStr(resultMap.get("update_explain"));
                    String rsapp_link=   HmUtil.getStr(resultMap.get("rsapp_link"));
                    String rsapp_version=   HmUtil.getStr(resultMap.get("rsapp_version"));
                    HmUtil.writePreferences(mThis,update_flagString,"update_flag");
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), UpdateVersionDialog.class);
                    intent.putExtra("update_explain",update_explain);
                    intent.putExtra("rsapp_link",rsapp_link);
                    intent.putExtra("rsapp_version",rsapp_version);
                    mThis.startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps exactly one pending advance, even if onResume runs again before the
        // first one fires.
        recommendHandler.removeCallbacks(recommendRunable);
        recommendHandler.postDelayed(recommendRunable, 3600);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending advance so the banner does not move while the fragment is paused.
        recommendHandler.removeCallbacks(recommendRunable);
    }

   private Runnable recommendRunable = new Runnable() {
        @Override
        public void run() {
            // With no pager, or fewer than two child pages, the runnable returns without
            // reposting, so auto-advance stops until something posts it again.
            if (mHomeBannerVp == null || mHomeBannerVp.getChildCount() < 2) {
                return;
            }
            int curItem = mHomeBannerVp.getCurrentItem();
            // It moves forward one page and reposts only when not already on the last page; the
            // wraparound to the real first page is handled by the page-change listener once
            // scrolling goes idle.
            if (curItem < mHomeBannerViewList.size() - 1) {
                mHomeBannerVp.setCurrentItem(++curItem, true);
                recommendHandler.postDelayed(recommendRunable, 1200 * 3);
            }

        }
    };

    /**
     * Loads the home configuration for the user's city and passes it to setHomeConfigh, from cache
     * when possible and from the network when nothing is cached or on refresh.
     */
    public void getIcominfo( boolean bRefresh) {

        Map<String, String> map = new HashMap<>();
        map.put("city_id", HmUtil.getCityId(mThis));
        final String postUrl = HmUtil.getPostUrl("http://api.homeapp.example/purplecow/config/v1.0/home_config", map);
        String configurCache = mCache.getAsString(postUrl);
        if (TextUtils.isEmpty(configurCache) || bRefresh) {
            StringRequest getconfig = AppVolley.httpPost(mThis, "http://api.homeapp.example/purplecow/config/v1.0/home_config", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (AppVolley.isRequestSuccess(response)) {
                        mCache.put(postUrl, response, 3600);
                        // A second copy is kept under a fixed key with no lifetime argument, so
                        // the error path below can still reuse the last good response.
                        mCache.put("homeicominfo", response);
                        setHomeConfigh(response);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError eror) {
                    // On a network error the last stored response, if any, is shown, so the header
                    // keeps its content while offline.
                    String resObject = mCache.getAsString("homeicominfo");
                    if (resObject != null) {
                        setHomeConfigh(resObject);
                    }
                }
            });

            mQueue.add(getconfig);
        } else {
            setHomeConfigh(configurCache);
        }

    }

    /**
     * Parses the response as a CommonResult of HomeConfig and fills the header from the first
     * entry. Malformed JSON leaves jsonObject null, and nothing changes.
     */
    private void setHomeConfigh(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            Gson gson = new Gson();
            Type objectConfyig = HmUtil.type(CommonResult.class, HomeConfig.class);
            CommonResult<HomeConfig> commonResult = gson.fromJson(jsonObject.toString(), objectConfyig);
            ArrayList<HomeConfig> config = (ArrayList<HomeConfig>) commonResult.getResultList();
            // An empty or missing result list keeps the previous mHomeConfig and header contents.
            if (config != null && !config.isEmpty()) {
                mHomeConfig = config.get(0);
                fillHeadConfigView(mHomeConfig);
            }
        }
    }

    /**
     * Each part reads its own list from the same configuration, so banners, knowledge tiles and
     * the quote image are refreshed together.
     */
    private void fillHeadConfigView(HomeConfig homeConfig) {
        fillBanner(homeConfig);
        fillKnowledge(homeConfig);
        fillQuote(homeConfig);

    }

    private void fillBanner(final HomeConfig homeConfig) {
        // The page list is rebuilt from scratch on every fill, so repeated loads do not stack
        // pages.
        mHomeBannerViewList = new ArrayList<View>();
        mBannerList = homeConfig.getBanners();

        for (int i = 0; i < mBannerList.size(); i++) {
            View bannerView = LayoutInflater.from(mThis).inflate(R.layout.home_banner_layout, null);
            final ImageView mViewPagerImageView = (ImageView) bannerView.findViewById(R.id.banner_image);
            final BannersInfo banner = mBannerList.get(i);
            HmUtil.displayImage(mThis, mViewPagerImageView, banner.getBanner_img(), R.drawable.default_design_ic);
            mHomeBannerViewList.add(bannerView);
            // Each click listener captures its own banner, so a tap opens the target of that page
            // and not of the current pager position.
            mViewPagerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ControllerManager.handlerBannerJumpIssue(mThis, banner);
                }
            });

        }

        // With no banners, the whole carousel area is hidden.
        if (mBannerList.size() <= 0) { // 0
            banner_root.setVisibility(View.GONE);
            mHomeBannerVp.setVisibility(View.GONE);
            mBannerIndicatorRootView.setVisibility(View.GONE);
        } else if (mBannerList.size() > 1) { // >1
            banner_root.setVisibility(View.VISIBLE);
            mHomeBannerVp.setVisibility(View.VISIBLE);
            mBannerIndicatorRootView.setVisibility(View.VISIBLE);
            // For several banners a copy of the last banner is put in front and a copy of the
            // first is put at the end. Swiping past either end lands on a copy, and the listener
            // then jumps to the matching real page.
            View bannerView = LayoutInflater.from(mThis).inflate(R.layout.home_banner_layout, null);
            final ImageView mViewPagerImageView = (ImageView) bannerView.findViewById(R.id.banner_image);
            final BannersInfo banner = mBannerList.get(mBannerList.size() - 1);
            HmUtil.displayImage(mThis, mViewPagerImageView, banner.getBanner_img(), R.drawable.default_design_ic);
            mHomeBannerViewList.add(0, bannerView);

            bannerView = LayoutInflater.from(mThis).inflate(R.layout.home_banner_layout, null);
            final ImageView mViewPagerImageView2 = (ImageView) bannerView.findViewById(R.id.banner_image);
            final BannersInfo banner2 = mBannerList.get(0);
            HmUtil.displayImage(mThis, mViewPagerImageView2, banner2.getBanner_img(), R.drawable.default_design_ic);
            mHomeBannerViewList.add(bannerView);

            mHomeBannerPageAdapter = new HomeBannerPageAdapter();
            mHomeBannerPageAdapter.setmHomeBannerViewList(mHomeBannerViewList);
            mHomeBannerVp.setAdapter(mHomeBannerPageAdapter);
            // Page 1 is the first real banner, since page 0 is the copy of the last one.
            mHomeBannerVp.setCurrentItem(1);

            mBannerIndicatorRootView.removeAllViews();
            // The indicator gets one dot per real banner, not per page, so dot index equals page
            // index minus one.
            mBannerViewPagerIndicator = new ViewPagerIndicator(mThis, mBannerIndicatorRootView, mBannerList.size(), density, true);
            mHomeBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // State carried from onPageSelected to onPageScrollStateChanged, so the jump
                // happens only after the animation ends.
                boolean needSet = false;
                int setIndex = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Example with banners A, B and C: the pages are [C, A, B, C, A], size 5.
                    // Position 0 maps to page 3 with dot 2, position 4 maps to page 1 with dot 0,
                    // and position 2 just lights dot 1.
                    int pageIndex = position;
                    if (position == 0) {
                        pageIndex = mHomeBannerViewList.size() - 2;
                        mBannerViewPagerIndicator.setFocusIndicatorIndex(pageIndex - 1);
                    } else if (position == mHomeBannerViewList.size() - 1) {
                        pageIndex = 1;
                        mBannerViewPagerIndicator.setFocusIndicatorIndex(0);
                    }

                    if (position != pageIndex) {
                        needSet = true;
                        setIndex = pageIndex;
                    } else {
                        needSet = false;
                        mBannerViewPagerIndicator.setFocusIndicatorIndex(position - 1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // While the pager is dragging or settling, the list is asked not to intercept
                    // touches, so sideways swipes are not taken as list scrolling.
                    boolean disallowIntercept = state != ViewPager.SCROLL_STATE_IDLE;
                    mListView.requestDisallowInterceptTouchEvent(disallowIntercept);
                    // The jump to the real page is made without animation and only when idle, so
                    // the swap from copy to real page is not visible.
                    if (state == ViewPager.SCROLL_STATE_IDLE && needSet) {
                        mHomeBannerVp.setCurrentItem(setIndex, false);
                        needSet = false;
                    }
                }
            });
        } else {//==1
            // A single banner gets no wrap copies, no page listener and no indicator; the
            // auto-advance runnable then stops at its child-count check.
            mHomeBannerPageAdapter = new HomeBannerPageAdapter();
            mHomeBannerPageAdapter.setmHomeBannerViewList(mHomeBannerViewList);
            mHomeBannerVp.setAdapter(mHomeBannerPageAdapter);
            mHomeBannerVp.setCurrentItem(1);
            mBannerIndicatorRootView.setVisibility(View.GONE);
        }

        mHomeBannerVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch pushes the next auto-advance out to 5000 ms, so the banner does not
                // move while the user is handling it.
                recommendHandler.removeCallbacks(recommendRunable);
                recommendHandler.postDelayed(recommendRunable, 5000);
                // Pull to refresh is turned off during the touch and turned back on at ACTION_UP.
                mSwipeLayout.setEnabled(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mSwipeLayout.setEnabled(true);
                        break;
                }
                // Returning false leaves the event to the ViewPager, so paging still works.
                return false;
            }
        });

        HmUtil.fixViewPagerScrollSpeed(mHomeBannerVp);
        // Each fill restarts the timer at 2600 ms, cancelling any advance already pending.
        recommendHandler.removeCallbacks(recommendRunable);
        recommendHandler.postDelayed(recommendRunable, 2600);
    }

    private void fillKnowledge(HomeConfig homeConfig) {
        mKnowledgeList = homeConfig.getKnowledge();
        // Without knowledge entries both tiles keep their earlier image and listener.
        if(mKnowledgeList==null||mKnowledgeList.isEmpty()||mKnowledgeList.size()<=0){
            return;
        }

        final  BannersInfo firstBannersInfo =mKnowledgeList.get(0);
        HmUtil.displayImage(mThis,  first_knowledge_image,firstBannersInfo.getBanner_img(), R.drawable.default_knowledge_ic);
        first_knowledge_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControllerManager.handlerBannerJumpIssue(mThis,firstBannersInfo);
            }
        });

        // The second tile is set only when a second entry exists; entries after the second are not
        // shown.
        if(mKnowledgeList.size()>1){
            final  BannersInfo secondBannersInfo =mKnowledgeList.get(1);
            HmUtil.displayImage(mThis,  second_knowledge_image, secondBannersInfo.getBanner_img(), R.drawable.default_knowledge_ic);
            second_knowledge_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ControllerManager.handlerBannerJumpIssue(mThis, secondBannersInfo);
                }
            });
        }


    }
    private void hideQuote(){
        quote_rootview.setVisibility(View.GONE);

    }
    private void showQuote(){
        quote_rootview.setVisibility(View.VISIBLE);

    }

    /**
     * Loads the first quoted entry's image when there is one. The offer button listener is set
     * either way, so the quote entry opens even with no image data.
     */
    private void fillQuote(final HomeConfig homeConfig) {
        mQuoteList = homeConfig.getQuoted();
        if(mQuoteList!=null&&!mQuoteList.isEmpty()){
            final  BannersInfo quoteInfo =mQuoteList.get(0);
            HmUtil.displayImage(mThis,  quote_image,quoteInfo.getBanner_img(), R.drawable.default_normal_ic);
        }

        offer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControllerManager.jumpToQuote(mThis,null);
            }
        });



    }

 @Override
    public int getInflateLayout() {
        return super.getInflateLayout();
    }

    @Override
    protected String getFetchUrl() {
        return "http://api.homeapp.example/purplecow/art/v1.0/daily_recommended_arts";
    }

    @Override
    protected View getmListHeaderView() {
        return mListViewHeadView;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // A new adapter is created on each call and stored, so getModeCount and the load callbacks
        // use the instance last handed to the base list.
        mHomeRecommendAdapter = new AdapterHomeRecommend(mThis, new int[]{R.layout.item_home_works});
        return mHomeRecommendAdapter;
    }

    @Override
    protected Map<String, String> getPostParams() {
        // Adds the user and city to the base parameters, so recommendations are fetched per user
        // and city.
        Map<String, String> map = super.getPostParams();
        map.put("user_id", HmUtil.getUserId(mThis));
        map.put("city_id", HmUtil.getCityId(mThis));
        return map;
    }

    @Override
    protected ResultAsyncTask<ImgCaseInfo> onExecuteLoadResultTask(String url, String jsonObject) {
        ResultAsyncTask<ImgCaseInfo> result = new ResultAsyncTask<ImgCaseInfo>();
        Gson gson = new Gson();
        Type objectType = HmUtil.type(CommonResult.class, ImgCaseInfo.class);
        CommonResult<ImgCaseInfo> commonResult = gson.fromJson(jsonObject.toString(), objectType);
        result.tObjectArray = (ArrayList<ImgCaseInfo>) commonResult.getResultList();
        InfoMap infoMap = commonResult.getInfoMap();
        // When toPage is above zero, hasMore is true only if infoMap.nextPage is positive, and
        // that is copied into hasNextPage. When toPage is zero or less, onLoadEmptyCallback is
        // called instead.
        if (result != null && toPage > 0) {
            result.hasMore = infoMap.nextPage > 0 ? true : false;
            hasNextPage = result.hasMore;
        } else {
            if (toPage > 1) {
            } else {
                onLoadEmptyCallback();
            }
        }
        return result;
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<ImgCaseInfo> result) {
        // Pages after the first are appended and the first page replaces the adapter data; an
        // empty or null result leaves the adapter as it was before the base class handles
        // completion.
        if (result != null && result.tObjectArray != null && result.tObjectArray.size() > 0) {
            if (toPage > 1) {
                mHomeRecommendAdapter.addData(result.tObjectArray);
            } else {
                mHomeRecommendAdapter.setData(result.tObjectArray);
            }
        }
        return super.onPostExecuteLoadCompleted(result);
    }

    @Override
    protected int getModeCount() {
        // Reports the adapter's count, so the count seen by the base class is the number of works
        // loaded so far.
        return mHomeRecommendAdapter.getCount();
    }



}
