/*
 * Feeds custom push messages to the app as the push SDK's receive broadcast. push() sends one
 * message and returns the notification posted under id 1001. tap() fires that notification's
 * PendingIntent and returns the activity intent it starts. The tests map each payload type to its
 * screen: 3 to a knowledge web page, 1 to a case, 4 to a topic, 5 to a web URL and 0 to the main
 * screen. An unknown type or empty extras post nothing.
 */
package com.telravo.ziniu.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.constans.ConStants;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.home.WebViewActivity;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;
import com.telravo.ziniu.view.activity.topic.ActivityTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A custom push message, as the push service broadcasts it, becomes a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The same Application receives the broadcasts and records the activities they start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts a custom message to the app's receivers; the notification it posts, or null. */
    private Notification push(String message, String extras) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the notifications first means a null result can only mean that this message
        // posted nothing, not that an earlier notification was left over.
        nm.cancelAll();
        // The package and a category equal to the package name aim the broadcast at the app's own
        // receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // This gives the receiver time to handle the broadcast and post its notification.
        AppRun.pass(100);
        // Only id 1001 is checked, so a notification posted under any other id reads as null.
        return shadowOf(nm).getNotification(1001);
    }

    /** The screen intent the notification opens when tapped. */
    private Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent starts its activity on the application, where the shadow
        // queues the intent.
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void knowledgeMessageOpensItsPage() throws Exception {
        AppRun.server();
        // In push_body, t picks the screen type (3, knowledge) and c carries the item id (1),
        // which ends up as "?id=1" on the page URL.
        Notification n = push("装修前必须了解的十件事", "{\"push_body\":\"?t=3&c=1\"}");
        assertNotNull("notification posted", n);
        assertEquals("装修前必须了解的十件事", shadowOf(n).getContentText().toString());
        assertEquals("家装助手", shadowOf(n).getContentTitle().toString());
        // Auto-cancel must be set so a tap dismisses the notification.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Unlike the other checks, the intent is actually launched here so the web page's title
        // and loaded URL can be read.
        Activity page = AppRun.open(tap(n));
        assertTrue(page instanceof WebViewActivity);
        assertEquals("装修前必须了解的十件事", ((android.widget.TextView) page.findViewById(R.id.ll_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.base_webview);
        assertEquals(ConStants.KNOWLEDGE_WEB_DETAIL_URL + "?id=1", shadowOf(web).getLastLoadedUrl());
    }

    /** Both payload forms (push_body in either order, or t/c fields) name the screen; unknown types post nothing. */
    @Test
    public void payloadFormsPickTheScreen() throws Exception {
        // The parameters come in the other order, "&c=7?t=1", and still give type 1 and case 7.
        Intent i = tap(push("新作品", "{\"push_body\":\"&c=7?t=1\"}"));
        assertEquals(ProductionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("7", ((ImgCaseInfo) i.getSerializableExtra("imgcaseinfo")).getId());

        // Here t and c are top-level JSON fields rather than a push_body query string.
        i = tap(push("专题", "{\"t\":\"4\",\"c\":\"2\"}"));
        assertEquals(ActivityTopic.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("topic_type", 0));
        assertEquals("2", ((BannersInfo) i.getSerializableExtra("banner_info")).getBanner_content());

        // c holds a URL with its own "?x=1", and the whole of it must reach the url extra.
        i = tap(push("活动", "{\"push_body\":\"?t=5&c=http://wap.example/a?x=1\"}"));
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://wap.example/a?x=1", i.getStringExtra("url"));

        // Type 0 needs no c.
        i = tap(push("首页", "{\"push_body\":\"?t=0\"}"));
        assertEquals(MenuActivity.class.getName(), i.getComponent().getClassName());

        // Type 9 is not handled, so no notification is posted.
        assertNull(push("未知", "{\"t\":\"9\"}"));
        assertNull(push("无内容", ""));
    }
}
