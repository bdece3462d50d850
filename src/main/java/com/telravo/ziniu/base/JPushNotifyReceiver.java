/*
 * Receives JPush broadcasts and logs each one with its extras. For custom messages, it turns the
 * pushed type and content into a tappable system notification that opens a matching screen.
 * onReceive branches on the intent action, and only ACTION_MESSAGE_RECEIVED goes further, into
 * processCustomMessage. That method reads type and content either from a query-style push_body
 * string or from separate t and c JSON keys, maps types 0 to 5 to an activity intent, and posts it
 * under one fixed notification id. handleJpushNotify holds the same type-to-intent mapping but
 * takes type, content and message text as ready-made arguments.
 */
package com.telravo.ziniu.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telravo.ziniu.constans.ConStants;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.utils.LogUtil;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.home.WebViewActivity;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;
import com.telravo.ziniu.view.activity.topic.ActivityTopic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushNotifyReceiver extends BroadcastReceiver {

    /**
     * Log tag for every message in onReceive; processCustomMessage logs with the same literal.
     */
    private static final String TAG = "JPush";

    private Context context;

    /**
     * Runs for each JPush broadcast and logs all extras before branching on the action.
     * Registration id, notification id, notification opened, rich-push extra and connection state
     * are only logged, and a custom message is handed to processCustomMessage.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Connection state is read from the intent with false as the default when the extra is
            // absent, not from the bundle like the other branches.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one newline-prefixed line per extra. The notification id is read as an int and
        // connection change as a boolean because Bundle.getString returns null for non-string
        // values, so any other non-string extra prints as null; an empty bundle gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 根据自定义消息的 extras 解析类型和内容并弹出通知
    private void processCustomMessage(Context context, Bundle bundle) {
        // message becomes the notification body and the web page title, and extras is the JSON
        // string that type and content are parsed from.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // Both start empty, so a push with a type but no content still builds its intent, with an
        // empty id, banner content or URL.
        String type = "";
        String content = "";
        // With no extras at all nothing is parsed and no notification is posted.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                // An empty JSON object is skipped, so no notification is posted for it.
                if (null != extraJson && extraJson.length() != 0) {
                    if (extraJson.has("push_body")) {
                        // push_body 形如 ?t=类型&c=内容
                        String pushBody = extraJson.getString("push_body");
                        // Both markers are three characters long, which is why every substring
                        // starts at index plus 3.
                        int type_index = pushBody.indexOf("?t=");
                        int content_index = pushBody.indexOf("&c=");
                        // Without &c= everything after ?t= is the type: "?t=0" gives type "0", and
                        // content stays empty.
                        if (content_index < 0) {
                            //无内容的情况
                            type = pushBody.substring(type_index + 3);
                        } else {
                            //有内容的情况
                            if (type_index < content_index) {
                                // Here ?t= comes before &c=: "?t=3&c=42" gives type_index 0 and
                                // content_index 4, so type is "3" and content is "42".
                                type = pushBody.substring(type_index + 3, content_index);
                                content = pushBody.substring(content_index + 3);
                            } else {
                                // Here &c= comes first, so the ranges swap: "&c=42?t=3" gives
                                // content_index 0 and type_index 5, so type is "3" and content is
                                // "42".
                                type = pushBody.substring(type_index + 3);
                                content = pushBody.substring(content_index + 3, type_index);
                            }
                        }
                    } else {
                        // Without push_body the type must be under key t. getString throws
                        // JSONException when it is missing, which is caught below, so nothing is
                        // posted; c is optional.
                        type = extraJson.getString("t");
                        if (extraJson.has("c")) {
                            content = extraJson.getString("c");
                        }
                    }
                    LogUtil.d("JPush", "type : content; " + type + ": " + content);
                    // Build Notification
                    Notification n = new Notification(android.R.drawable.stat_notify_chat, "", System.currentTimeMillis());
                    // Stays null for any type other than "0" to "5", and then the built
                    // notification is never posted.
                    Intent realIntent = null;
                    /**
                     * t 的取值:
                     * 0 首页, 1 作品, 2 文章专题, 3 知识网页, 4 知识专题, 5 其他网页
                     */
                    if ("0".equals(type)) {
                        realIntent = new Intent(context, MenuActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is set on every branch because the activity is
                        // launched through a PendingIntent from outside any activity. Type 0 adds
                        // RESET_TASK_IF_NEEDED, and types 1 to 4 add CLEAR_TOP.
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    } else if ("1".equals(type)) {
                        realIntent = new Intent(context, ProductionActivity.class);

                        // 只根据作品 id 传参
                        ImgCaseInfo imgCaseInfo = new ImgCaseInfo();
                        // Only the id is set, so ProductionActivity gets an ImgCaseInfo whose id
                        // is the pushed content and whose other fields are unset.
                        imgCaseInfo.setId(content);
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        realIntent.putExtra("imgcaseinfo", imgCaseInfo);
                    } else if ("2".equals(type)) {
                        realIntent = new Intent(context, ActivityTopic.class);
                        // Types 2 and 4 open the same activity and differ only in topic_type: 1
                        // here and 2 for type 4. In both, content travels as banner_content.
                        realIntent.putExtra("topic_type", 1);
                        BannersInfo bannersInfo = new BannersInfo();
                        bannersInfo.setBanner_content(content);
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        realIntent.putExtra("banner_info", bannersInfo);
                    } else if ("3".equals(type)) {
                        // content is treated as a knowledge id and appended as the id query
                        // parameter, and the push message serves as the page title.
                        String urlKnowledge = ConStants.KNOWLEDGE_WEB_DETAIL_URL + "?id=" + content;
                        realIntent = new Intent(context, WebViewActivity.class);
                        realIntent.putExtra("title", message);
                        realIntent.putExtra("url", urlKnowledge);
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if ("4".equals(type)) {
                        realIntent = new Intent(context, ActivityTopic.class);
                        realIntent.putExtra("topic_type", 2);
                        BannersInfo bannersInfo = new BannersInfo();
                        bannersInfo.setBanner_content(content);
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        realIntent.putExtra("banner_info", bannersInfo);
                    } else if ("5".equals(type)) {
                        realIntent = new Intent(context, WebViewActivity.class);
                        realIntent.putExtra("title", message);
                        // Type 5 uses content as the complete URL.
                        realIntent.putExtra("url", content);
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (realIntent != null) {
                        // Request code 0 with FLAG_UPDATE_CURRENT means an existing PendingIntent
                        // for the same target activity is reused, with its extras replaced by this
                        // push's.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        n.setLatestEventInfo(context, "家装助手", message, contentIntent);
                        // Auto-cancel removes the notification once it is tapped.
                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed id 1001 makes each new push replace the previous notification
                        // instead of adding another.
                        nm.notify(1001, n);
                    }
                }
            } catch (JSONException e) {
                // Malformed extras JSON or a missing t key ends here with only a stack trace, and
                // no notification is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same mapping from type to intent, flags and extras as processCustomMessage, but without JSON
     * parsing. pushMsg serves as both the notification body and the web page title, and intents
     * are built with the context field.
     */
    private void handleJpushNotify(String type, String content, String pushMsg) {
        Notification n = new Notification(android.R.drawable.stat_notify_chat, "", System.currentTimeMillis());
        Intent realIntent = null;
        if ("0".equals(type)) {
            realIntent = new Intent(context, MenuActivity.class);
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else if ("1".equals(type)) {
            realIntent = new Intent(context, ProductionActivity.class);
            ImgCaseInfo imgCaseInfo = new ImgCaseInfo();
            imgCaseInfo.setId(content);
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            realIntent.putExtra("imgcaseinfo", imgCaseInfo);
        } else if ("2".equals(type)) {
            realIntent = new Intent(context, ActivityTopic.class);
            realIntent.putExtra("topic_type", 1);
            BannersInfo bannersInfo = new BannersInfo();
            bannersInfo.setBanner_content(content);
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            realIntent.putExtra("banner_info", bannersInfo);
        } else if ("3".equals(type)) {
            String urlKnowledge = ConStants.KNOWLEDGE_WEB_DETAIL_URL + "?id=" + content;
            realIntent = new Intent(context, WebViewActivity.class);
            realIntent.putExtra("title", pushMsg);
            realIntent.putExtra("url", urlKnowledge);
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("4".equals(type)) {
            realIntent = new Intent(context, ActivityTopic.class);
            realIntent.putExtra("topic_type", 2);
            BannersInfo bannersInfo = new BannersInfo();
            bannersInfo.setBanner_content(content);
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            realIntent.putExtra("banner_info", bannersInfo);
        } else if ("5".equals(type)) {
            realIntent = new Intent(context, WebViewActivity.class);
            realIntent.putExtra("title", pushMsg);
            realIntent.putExtra("url", content);
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Posts only when the type matched, under the same id 1001 as processCustomMessage, so a
        // notification from either path replaces one from the other.
        if (realIntent != null) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.setLatestEventInfo(context, "家装助手", pushMsg, contentIntent);
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1001, n);
        }
    }
}
