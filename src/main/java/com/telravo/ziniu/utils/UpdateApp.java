/*
 * Checks the server for a newer app version, asks the user, downloads the package into the app's
 * private files directory and opens the system installer. checkAppUpdate reads the current
 * versionName, then a background thread posts the request through Volley and waits up to 30
 * seconds, handing the parsed ResultJson to a Handler; if "has_update" is "y" the link and
 * explanation are stored and the notice dialog is shown. Choosing download shows the progress
 * dialog and starts mdownApkRunnable, which reports progress and completion through mHandler,
 * which moves the bar and calls installApk. mContext is static, shared by every instance and
 * replaced on each check, and getUpdateApp hands out one shared instance.
 */
package com.telravo.ziniu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.constans.ConStants;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.network.AppVolley;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UpdateApp extends Activity {
	
	// 检测中的进度对话框
		private ProgressDialog mProDialog;
		// 下载进度条
		private ProgressBar mProgress;
		
		private Dialog noticeDialog;// 提示有软件更新的对话框
		private Dialog downloadDialog;// 下载dialog
		private Dialog latestOrFailDialog;//已经是最新版本了

		/**
		 * Set from each check; type 1 keeps toLoginActivity from showing its toast.
		 */
		private int types;

		/* 更新说明 */
		private String updateMsg = "有最新的软件包哦，亲快下载吧~";
		/* 安装包下载地址 */
		private String apkUrl = "http://updates.example/upload/apk/ClientApp.apk";
		private Activity mActivity;
		/**
		 * Static, so the most recent Context passed to the constructor or checkAppUpdate is used
		 * by every instance and by getUpdateApp.
		 */
		private static Context mContext;

		private static final int DOWN_UPDATE = 1;// 下载中

		private static final int DOWN_OVER = 2;// 下载结束
		
		private static final int SWITCH_MAINACTIVITY = 1003;
		
		private static final int SWITCH_GUIDACTIVITY = 1004;

		/**
		 * Written by the download thread and read by mHandler on the Handler's thread.
		 */
		private int progress;// 当前进度

		private Thread downLoadThread;// 下载线程

		/**
		 * Set by the cancel button and read by the download loop after each chunk; getUpdateApp
		 * resets it to false.
		 */
		private boolean interceptFlag = false;// 用户取消下载

		// 应用私有 files 目录下的子目录，别的应用不能替换其中的安装包
		private static final String savePath = "updatehxjb/";

		/**
		 * Resolved against getFilesDir(), so the package ends up at
		 * files/updatehxjb/UpdateHxjbApp.apk.
		 */
		private static final String saveFileName = savePath
				+ "UpdateHxjbApp.apk";

		private static UpdateApp updateApp;
		/* 版本号 */
		private int curVersionCode;
		/* 版本名 */
		private String app_version;
		/**
		 * Set to "1" and saved through SharedPreferencesUtils.writeSharedPreferencesUpdate each
		 * time the notice dialog is shown.
		 */
		public String ISSHOWUPDATE=null;
		

		/**
		 * A Handler built with no Looper argument attaches to the Looper of the thread that
		 * constructs the instance, so messages from the download thread are handled there.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_UPDATE:
					// 更新进度
					mProgress.setProgress(progress);
					break;
				case DOWN_OVER:
					// 安装文件
					installApk();
					break;
				default:
					break;
				}
			};
		};

		
		/**
		 * Only stores the context in the static field; the instance is used as a helper object
		 * rather than started as an Activity.
		 */
		public UpdateApp(Context context) {
			mContext = context;
		}

		/**
		 * 对外接口：检查并更新
		 */
		public void checkAppUpdate(final Context context, final boolean isShowMsg, final int type) {
			mContext = context;
			types=type;
			getCurrentVersion();
			// With isShowMsg, the first call opens a cancelable progress dialog; a later call
			// while that dialog or latestOrFailDialog is showing returns at once, so no second
			// check starts.
			if (isShowMsg) {
				if (mProDialog == null)
					mProDialog = ProgressDialog.show(mContext, null, "正在检测，请稍后...", true, true);
				else if (mProDialog.isShowing()
						|| (latestOrFailDialog != null && latestOrFailDialog
								.isShowing()))
					return;
			}

			// 这里来检测版本是否需要更新
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// If the user cancelled the progress dialog, it still exists but is no longer
					// showing, so the result is dropped and nothing is shown.
					if (mProDialog == null || mProDialog.isShowing()) {
						if (isShowMsg && mProDialog != null) {
							 mProDialog.dismiss();
							 mProDialog = null;
						}
						// what is 1 only when the response parsed and AppVolley.isRequestSucces
						// accepted it.
						if(msg.what==1){
							ResultJson resultJson=(ResultJson)msg.obj;
							try {
								// A missing "has_update", "rsapp_link" or "update_explain" throws,
								// the exception is caught, and neither the dialog nor the toast
								// appears.
								String isUpdate = resultJson.getInfoMap().get("has_update").toString();

					            if ("y".equals(isUpdate)) {
					            	apkUrl = resultJson.getInfoMap().get("rsapp_link").toString();

					    			updateMsg = resultJson.getInfoMap().get("update_explain").toString();
					    			showNoticeDialog(types);
					            }else{
					            	toLoginActivity(context,types);
					            }
				            } catch (Exception e) {
				            	
				            }
					             							
						}else{
							// A failed or timed-out request ends the same way as "no update": a
							// toast unless type is 1.
							toLoginActivity(context,type);
				        }
					}
				}
			};

			// The request runs off the calling thread because future.get blocks for up to 30
			// seconds.
			new Thread() {
				public void run() {
					Message msg = new Message();
					Map<String, String> map = new HashMap<String, String>();
					map.put("city_id", "1");
					map.put("app_name", "ziniu");
					// app_version is null here if getCurrentVersion could not find the package.
					map.put("app_version", app_version);
					map.put("client_type", "a");
					RequestFuture<String> future = RequestFuture.newFuture();
					// A new RequestQueue is made for each check and stopped once a response or
					// failure is in.
					RequestQueue queue = Volley.newRequestQueue(context);
					queue.add(AppVolley.httpPost(context, ConStants.URLS.GETAPPCONFING, map, future, future));
					try {
						// The response text is turned back into UTF-8 bytes because
						// JsonUtils.fromJson reads from a stream; a timeout or parse error falls
						// to the catch and gives -1.
						msg.obj = JsonUtils.fromJson(new ByteArrayInputStream(future.get(30, TimeUnit.SECONDS).getBytes("UTF-8")), ResultJson.class);
						msg.what = AppVolley.isRequestSucces((ResultJson) msg.obj) ? 1 : -1;
					} catch (Exception e) {
						msg.what = -1;
					}
					queue.stop();
					handler.sendMessage(msg);
				}
			}.start();
		}

		/**
		 * 内部方法，显示要更新的dialog
		 */
		private void showNoticeDialog(int type) {
			// 构造对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("软件版本更新");
			ISSHOWUPDATE="1";
			// Saved before the dialog is shown, so the flag is stored even if the user dismisses
			// it.
			SharedPreferencesUtils.writeSharedPreferencesUpdate(mContext, ISSHOWUPDATE);
			builder.setMessage(updateMsg);
			// 更新
			builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 显示下载对话框
					showDownloadDialog();
				}
			});
			// 稍后更新
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
				noticeDialog = builder.create();
				noticeDialog.show();
		}

		/**
		 * 内部方法，显示下载的Dialog
		 */
		private void showDownloadDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("软件版本更新");

			final LayoutInflater inflater = LayoutInflater.from(mContext);
			// The layout must contain a ProgressBar with id progress, because mHandler moves
			// mProgress as chunks arrive.
			View v = inflater.inflate(R.layout.progress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.progress);
			builder.setView(v);
			// 取消更新
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 设置取消状态
					interceptFlag = true;
				}
			});

			downloadDialog = builder.create();
			downloadDialog.show();
			// 下载文件
			downloadApk();
		}

		/**
		 * 线程下载App
		 */
		private void downloadApk() {
			downLoadThread = new Thread(mdownApkRunnable);
			downLoadThread.start();
		}

		/**
		 * 下载文件的线程
		 */
		private Runnable mdownApkRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// getContentLength() returns -1 when the server sends no length, which makes
					// the percentage below negative.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(mContext.getFilesDir(), savePath);
					if (!file.exists()) {
						// mkdir creates only one level, which is enough because getFilesDir()
						// already exists.
						file.mkdir();
					}
					// 安装程序按路径读取：目录可进入、文件可读，但只有本应用可写
					file.setExecutable(true, false);
					File ApkFile = new File(mContext.getFilesDir(), saveFileName);
					FileOutputStream fos = new FileOutputStream(ApkFile);
					ApkFile.setReadable(true, false);
					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);
						count += numread;
						// Float division avoids integer truncation: with length 2048 and 1024
						// bytes read, count is 1024 and progress is 50.
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// At end of stream read returns -1, which is added to count before this
						// check, so the final DOWN_UPDATE is followed by DOWN_OVER and the loop
						// ends without writing.
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag);// 点击取消就停止下载.

					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};

		/**
		 * 安装APK文件
		 */
		private void installApk() {
			File apkfile = new File(mContext.getFilesDir(), saveFileName);
			// Returns silently if the download never created the file.
			if (!apkfile.exists()) {
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because mContext may be a non-Activity Context, and starting an
			// Activity from one requires it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
		}

		/* 获取当前程序的版本名 */
		private void getCurrentVersion() {
			// 获取packagemanager的实例
			PackageManager packageManager = mContext.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo;
			try {
				packInfo = packageManager.getPackageInfo(mContext.getPackageName(),
						0);
				// If the lookup throws, app_version keeps its previous value, null on the first
				// call.
				app_version = packInfo.versionName;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace(System.err);
			}
		}

		private void toLoginActivity(Context context,int type) {
			// Only a toast is shown; type 1 stays silent both for "no update" and for a failed
			// check.
			if (type != 1) {
				Toast.makeText(context, "当前版本已是最新", Toast.LENGTH_SHORT).show();
			}
		}
		
		public static UpdateApp getUpdateApp(){
			if(updateApp==null){
				// Built with whatever mContext holds at that moment, which is null if no UpdateApp
				// has been constructed or checked yet.
				updateApp = new UpdateApp(mContext);
			}
		    // Reset on every call so a cancel from an earlier download does not stop the next one
		    // at its first chunk.
		    updateApp.interceptFlag=false;
		    return updateApp;
		}
}
