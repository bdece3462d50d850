/*
 * Covers the app-update flows. started() polls the application's started intents until one matches
 * a predicate, and screen() builds a predicate on the target class. The home-screen tests check
 * that the update prompt opens once per version, downloads and hands the file to the installer,
 * still appears with plain http blocked, and survives a failed download. The UpdateApp tests call
 * checkAppUpdate directly on a bare activity: a notice and download when the installed version is
 * older, a "newest" toast when it equals 1.1.0, and the file kept under the app's files directory.
 */
package com.telravo.ziniu.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.UpdateApp;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.home.UpdateVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt of the home screen and the update check of UpdateApp, against the stand-in server (1.1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for a started screen intent that matches; the others are passed over. */
    private Intent started(Predicate<Intent> match) {
        // A one-element array lets the lambda store the match, since a captured local must be
        // effectively final.
        final Intent[] found = new Intent[1];
        AppRun.await(() -> {
            // Each non-matching intent is consumed; once a match is found the loop stops, so later
            // intents stay queued for the next call.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (match.test(i))
                    found[0] = i;
            return found[0] != null;
        });
        // This is null when the wait timed out without a match.
        return found[0];
    }

    private static Predicate<Intent> screen(Class<?> type) {
        // Intents with no component, such as the installer's ACTION_VIEW, fail the match instead
        // of throwing.
        return i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
    }


    @Test
    public void homePromptsOnceThenDownloadsAndInstalls() throws Exception {
        AppRun.server();
        AppRun.open(new Intent(app, MenuActivity.class).putExtra("fragment", 1));
        Intent prompt = started(screen(UpdateVersionDialog.class));
        assertNotNull("update prompt", prompt);

        Activity dialog = AppRun.open(prompt);
        // This reads as installed version -> server version.
        assertEquals("1.0.0->1.1.0", AppRun.text(dialog, R.id.tv_update_version));
        assertTrue(AppRun.text(dialog, R.id.tv_update_tip).startsWith("1. 新增"));
        dialog.findViewById(R.id.dialog_reserve_cancel).performClick();
        // Cancel finishes the prompt activity.
        assertTrue("cancel closes", dialog.isFinishing());

        // once per version: the home screen opened again (its config now cached) does not prompt
        final Activity again = AppRun.open(new Intent(app, MenuActivity.class).putExtra("fragment", 1));
        // Waiting for the home works list means the reopened screen has loaded before its started
        // intents are checked below.
        AppRun.await(() -> !AppRun.texts(again.getWindow().getDecorView(), R.id.item_homeworks_titiletv).isEmpty());
        Intent i;
        // No intent started since the first prompt may be the prompt again.
        while ((i = shadowOf(app).getNextStartedActivity()) != null)
            assertFalse(screen(UpdateVersionDialog.class).test(i));

        // The first prompt's intent is reused, since the home screen will not produce another one.
        final Activity update = AppRun.open(prompt);
        update.findViewById(R.id.dialog_reserve_sure).performClick();
        // The progress area shows as soon as the download starts.
        assertTrue(update.findViewById(R.id.ll_update_progress).isShown());
        Intent install = started(x -> Intent.ACTION_VIEW.equals(x.getAction()));
        assertNotNull("installer opened", install);
        assertTrue(update.isFinishing());
        // 1048576 bytes / 1024 / 1024 = 1.00, and the same figure is shown as done and as total,
        // so the download is complete.
        assertEquals("1.00MB/1.00MB", AppRun.text(update, R.id.update_progress_tv));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_update)).getProgress());
        // This is the APK MIME type the installer is opened with.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent points at must really hold all 1048576 bytes.
        assertEquals(1048576, new File(install.getData().getPath()).length());
    }

    /** The prompt's config comes over TLS: with plain http unreachable, the home screen still prompts. */
    @Test
    public void homePromptsWithPlainHttpUnreachable() throws Exception {
        AppRun.server();
        // The block runs while plain http is down, and its result is passed back, so the prompt
        // can only come over TLS.
        assertNotNull("update prompt", AppRun.plainHttpDown(() -> {
            AppRun.open(new Intent(app, MenuActivity.class).putExtra("fragment", 1));
            return started(screen(UpdateVersionDialog.class));
        }));
    }

    /** A failed download says so and returns to the prompt, which stays open for a retry. */
    @Test
    public void failedDownloadOffersRetry() throws Exception {
        AppRun.server();
        // The prompt is opened directly with its extras, and the link names a file that does not
        // exist.
        Activity d = AppRun.open(new Intent(app, UpdateVersionDialog.class).putExtra("update_explain", "新版本")
                .putExtra("rsapp_link", "http://updates.example/upload/apk/missing.apk").putExtra("rsapp_version", "1.1.0"));
        d.findViewById(R.id.dialog_reserve_sure).performClick();
        assertTrue(AppRun.await(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the tip text is shown again and the progress area hidden, and the
        // dialog is not finishing, so the user can retry.
        assertTrue(d.findViewById(R.id.tv_update_tip).isShown());
        assertFalse(d.findViewById(R.id.ll_update_progress).isShown());
        assertFalse(d.isFinishing());
    }

    /** UpdateApp.checkAppUpdate: notice and download when outdated, "already newest" when current. */
    @Test
    public void checkAppUpdateNoticeDownloadOrNewest() throws Exception {
        AppRun.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With true as the second argument, a checking dialog shows first.
        new UpdateApp(host).checkAppUpdate(host, true, 0);
        final Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        // Waiting for a newer dialog is how the end of the check is seen; the checking dialog must
        // be gone by then.
        assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog() != checking));
        assertFalse(checking.isShowing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(notice).getMessage().toString().startsWith("1. 新增"));
        // The notice's positive button starts the download dialog.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.pass(100);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(download.isShowing());
        assertNotNull(download.findViewById(R.id.progress));
        // The download dialog's negative button closes it.
        download.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(100);
        assertFalse(download.isShowing());

        // Setting the installed versionName equal to the server's 1.1.0 makes the next check find
        // nothing newer.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).versionName = "1.1.0";
        new UpdateApp(host).checkAppUpdate(host, false, 0);
        assertTrue(AppRun.await(() -> "当前版本已是最新".equals(ShadowToast.getTextOfLatestToast())));
        // The newest case shows only a toast, so the latest alert dialog is still the closed
        // download dialog.
        assertEquals("no new notice", download, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** UpdateApp's download, let run to its end: kept in the app's own folder and handed to the installer. */
    @Test
    public void checkAppUpdateDownloadsIntoTheAppsOwnFolder() throws Exception {
        AppRun.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With false as the second argument no checking dialog is asserted; the test just waits
        // for the notice.
        new UpdateApp(host).checkAppUpdate(host, false, 0);
        assertTrue(AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = started(x -> Intent.ACTION_VIEW.equals(x.getAction()));
        assertNotNull("installer opened", install);
        // The trailing "/" makes the file sit inside the files directory, not in a sibling whose
        // name merely starts the same way.
        assertTrue(install.getData().getPath().startsWith(host.getFilesDir().getPath() + "/"));
        assertEquals(1048576, new File(install.getData().getPath()).length());
    }
}
