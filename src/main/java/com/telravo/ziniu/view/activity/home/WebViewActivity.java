/*
 * Shows the web page passed in the launching Intent's "title", "url", "id" and "fav_status"
 * extras, with a favourite toggle for pages that carry an id. onCreate fills the shared
 * extraHeaders map from HeaderFactory, and the WebViewClient sends those headers and the
 * "javatojs" bridge only to links on the same host as exh_url; other hosts load without them. The
 * favourite button first goes through HmUtil.jumpNeedLogin, and CollectSave then flips fav_status
 * and the button state from the result HmUtil.collectResult leaves in DBUtil. A load error turns
 * the empty-view text into a tap-to-retry control that calls loadUrls.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.CollectResultInfo;
import com.telravo.ziniu.model.base.HeaderInfo;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.network.HeaderFactory;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.view.base.WebJs;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BasesActivity {
    private WebView base_webview;
	private ImageView collect_img;
	private View progressBar;
	private String exh_title;
	private String exh_url;
	private TextView data_empty_tv2;
	private View load_empty_root;
	/**
	 * Filled once by setHeaders; sent with same-host link loads and with loadUrls retries, but not
	 * with the first loadUrl call in onCreate.
	 */
	Map<String,String> extraHeaders=new HashMap<String,String>();
	/**
	 * 0 means not favourited and any other value favourited; CollectSave toggles it between 0 and
	 * 1 and passes the current value to HmUtil.collectResult.
	 */
	private int fav_status = 0;
	private Context context;
	/**
	 * When empty, the favourite button is hidden, so its click path to CollectSave is only
	 * reachable with a non-empty id.
	 */
	private String webid = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		context = this;
		mCache = ACache.get(context);
		base_webview = (WebView) findViewById(R.id.base_webview);
		collect_img = (ImageView) findViewById(R.id.webview_collect_img);
		exh_title = getIntent().getStringExtra("title");
		exh_url = getIntent().getStringExtra("url");
		webid  = getIntent().getStringExtra("id");
		fav_status  = getIntent().getIntExtra("fav_status",0);
		Button mHeaderContent = (Button) findViewById(R.id.btn_index);
		mHeaderContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(StringUtils.isEmpty(webid)){
			collect_img.setVisibility(View.GONE);
		}else {
			collect_img.setVisibility(View.VISIBLE);
		}
		// Any nonzero extra, not only 1, starts the button in the selected state.
		if(fav_status==0){
			collect_img.setSelected(false);
		}else{
			collect_img.setSelected(true);
		}
		setHeaderTitle(exh_title);
		//添加头信息
		setHeaders();
		//设置收藏页面
		setcollect();
		base_webview.getSettings().setUseWideViewPort(true);
		base_webview.getSettings().setLoadWithOverviewMode(true);    
        WebSettings webSettings = base_webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        base_webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Registered before the first load so the initial page can already call the bridge under
		// the name "javatojs".
		base_webview.addJavascriptInterface(WebJs.getInstance(this, base_webview), "javatojs");
		if(!TextUtils.isEmpty(exh_url)&&!exh_url.contains("http://")&&!exh_url.contains("https://")){
			exh_url = "http://"+exh_url;
		}
        base_webview.loadUrl(exh_url);
        progressBar=findViewById(R.id.progressBar);
        data_empty_tv2=(TextView)findViewById(R.id.data_empty_tv2);
        load_empty_root=findViewById(R.id.load_empty_root);
        base_webview.setWebViewClient(new WebViewClient(){
			// Every link is handled inside this WebView (returns true). The host check compares
			// against exh_url after its scheme was added; TextUtils.equals treats two null hosts
			// as equal.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 用户头信息和JS接口只给本页同一主机的页面
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(exh_url).getHost())) {
					view.addJavascriptInterface(WebJs.getInstance(WebViewActivity.this, view), "javatojs");
					view.loadUrl(url, extraHeaders);
				} else {
					// The bridge is removed before loading another host, and the same-host branch
					// adds it back when navigation returns.
					view.removeJavascriptInterface("javatojs");
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hides the spinner and turns data_empty_tv2 into the retry prompt; its click
				// listener below shows the spinner again and reloads exh_url.
				progressBar.setVisibility(View.GONE);
				data_empty_tv2.setText("加载失败\n点击刷新");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
        });
        base_webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The overlay is hidden only once progress reaches 100; lower values leave it as
				// it is.
				if (newProgress == 100) {
		        	load_empty_root.setVisibility(View.GONE);
		        }
				
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
        });
        data_empty_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				progressBar.setVisibility(View.VISIBLE);
				data_empty_tv2.setText("努力加载中...");
				loadUrls(exh_url);
			}
		});
	}
	
	private void setcollect() {
		collect_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The save only runs inside the callback given to jumpNeedLogin, passing webid
				// with the literal code type "3".
				HmUtil.jumpNeedLogin(context, new ICallBack() {
					@Override
					public void OnCallBack() {
						CollectSave(webid, "3");
					}
				});
			}
		});
	}
	
	/**
	 * Loads url with the stored headers and then calls reload(); the retry tap is its caller here,
	 * always with exh_url.
	 */
	public void loadUrls(String url){
		if(base_webview!=null){
			base_webview.loadUrl(url, extraHeaders);
			base_webview.reload();
		}
	}
	/**
	 * Sends the current fav_status to HmUtil.collectResult; its callback reads the
	 * CollectResultInfo stored by DBUtil. Flag "1" flips fav_status (0 to 1, anything else to 0),
	 * updates the button and posts a ReloadPageEvent; any other flag shows getReason() as a toast,
	 * and a null result does nothing.
	 */
	public void CollectSave(String code, String code_type) {
		HmUtil.collectResult(context, code, code_type, fav_status, new ICallBack() {
			@Override
			public void OnCallBack() {
				CollectResultInfo collecctresult = (CollectResultInfo) DBUtil.getSingleObject(context, CollectResultInfo.class);
				if (collecctresult != null) {
					if("1".equals(collecctresult.getFlag())){
						if (fav_status == 0) {
							fav_status = 1;
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
							collect_img.setSelected(true);
							HmUtil.postEvent(new ReloadPageEvent());
						} else {
							fav_status = 0;
							Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
							collect_img.setSelected(false);
							HmUtil.postEvent(new ReloadPageEvent());
						}
					}else {
						Toast.makeText(context, collecctresult.getReason(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	  /**
	   * 设置头信息
	   */
	private void setHeaders() {
		try {
			// All headers come from one HeaderInfo; if anything throws, the exception is swallowed
			// and puts made before it stay, leaving extraHeaders partly filled or empty.
			HeaderInfo heninfo = HeaderFactory.getHeaderInfo(context);
			//mid
			extraHeaders.put("mid", heninfo.getMid());
			//gps_mapid
			extraHeaders.put("gps_mapid", heninfo.getGps_mapid());
			//macaddr
			extraHeaders.put("macaddr", heninfo.getMacaddr());
			//nettype
			extraHeaders.put("nettype", heninfo.getNettype());
			//versionID
			extraHeaders.put("version", heninfo.getVersion());
			//primarykey
			extraHeaders.put("primarykey", heninfo.getPrimarykey());
			//devicetype
			extraHeaders.put("devicetype", heninfo.getDevicetype());
			//lat
			extraHeaders.put("lat", heninfo.getLat());
			//lon
			extraHeaders.put("lon", heninfo.getLon());
			//userid
			extraHeaders.put("userid", heninfo.getUserid());
			//APPID
			extraHeaders.put("APPID", heninfo.getAppid());
			//动态秘钥
			extraHeaders.put("dynamic_code", heninfo.getDynamic_code());
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including after the back button's finish().
		HmUtil.checkShouldStartMenuAct(this);
	}
	
}
