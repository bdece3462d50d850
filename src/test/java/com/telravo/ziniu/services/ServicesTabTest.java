/*
 * Robolectric tests of MenuActivity's services tab on a tall 360dp by 1200dp screen, reached by
 * clicking ll_muen_shoplist and counted as loaded once special-service titles appear in
 * services_listview. The helpers servicesTab and call are shared by two of the tests. A logged-in
 * user sees a counselor card whose number is dialled, plus entries that open the quote screen and
 * a special service's web page. A logged-out user sees and dials the hotline instead, and a double
 * tap on the tab must leave no dialog showing.
 */
package com.telravo.ziniu.services;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.home.WebViewActivity;
import com.telravo.ziniu.view.activity.services.DecorateOffeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services tab: the counselor card with its call dialog, the quote entry and the special services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ServicesTabTest {

    /** The main screen switched to the services tab by its button, once the tab has its data. */
    static MenuActivity servicesTab() throws Exception {
        AppRun.server();
        final MenuActivity menu = (MenuActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        menu.findViewById(R.id.ll_muen_shoplist).performClick();
        // A non-empty title list marks the moment the tab's data has arrived; without this wait,
        // the card and list checks in the tests could run against an empty list.
        assertTrue("special services", AppRun.await(() -> !AppRun.texts(menu.findViewById(R.id.services_listview), R.id.item_special_title_tv).isEmpty()));
        return menu;
    }

    /** Taps the phone icon, confirms the dialog and returns the intent that it starts. */
    static Intent call(MenuActivity menu) {
        menu.findViewById(R.id.services_tel_img).performClick();
        // The latest dialog is the one the phone-icon click just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.pass(0);
        // getNextStartedActivity removes the intent it returns, so the test's later calls see only
        // activities started after the call.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void loggedInShowsTheCounselorCallsThemAndOpensQuoteAndSpecials() throws Exception {
        // Logging in before the tab opens is what makes the card show the counselor rather than
        // the hotline.
        assertTrue(AppRun.login("13900139000", "654321"));
        MenuActivity menu = servicesTab();
        View list = menu.findViewById(R.id.services_listview);
        List<String> card = AppRun.texts(list);
        // containsAll ignores order and any other texts on the card, so only the name, role and
        // number are pinned.
        assertTrue(card.toString(), card.containsAll(java.util.Arrays.asList("李建国", "装修顾问", "021-61234568")));
        assertEquals(View.VISIBLE, list.findViewById(R.id.services_level_star).getVisibility());
        // The hotline view is hidden when logged in; the logged-out test reads the same id and
        // expects the hotline there.
        assertEquals(View.GONE, list.findViewById(R.id.nologin_tel_number).getVisibility());

        Intent dial = call(menu);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the card's own number behind the tel: scheme.
        assertEquals("tel:021-61234568", dial.getDataString());

        list.findViewById(R.id.services_price).performClick();
        assertEquals(DecorateOffeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // The second title, picked next by index 1, is the one whose title and url the web intent
        // must carry; its grandparent view is the row that takes the click.
        assertEquals(java.util.Arrays.asList("免费上门量房", "环保材料检测", "五年质保"), AppRun.texts(list, R.id.item_special_title_tv));
        ((View) AppRun.views(list, R.id.item_special_title_tv).get(1).getParent().getParent()).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("环保材料检测", web.getStringExtra("title"));
        assertEquals("http://wap.homefair.example/service/check.jsp", web.getStringExtra("url"));
    }

    /** A double tap on the tab asks for the services twice; once both have answered, no loading dialog stays up. */
    @Test
    public void aDoubleTappedTabLeavesNoLoadingDialog() throws Exception {
        AppRun.server();
        final MenuActivity menu = (MenuActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        menu.findViewById(R.id.ll_muen_shoplist).performClick();
        // Running the pending transactions lets the tab attach and send its request before the
        // second click, so two requests are open at once.
        menu.getSupportFragmentManager().executePendingTransactions(); // the tab shows and asks; no answer yet
        menu.findViewById(R.id.ll_muen_shoplist).performClick();
        assertTrue(AppRun.await(() -> !AppRun.texts(menu.findViewById(R.id.services_listview), R.id.item_special_title_tv).isEmpty()));
        // getShownDialogs also keeps dialogs that were shown and later closed, so each one is
        // checked with isShowing.
        assertTrue(AppRun.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing)));
    }

    @Test
    public void loggedOutShowsAndCallsTheHotline() throws Exception {
        MenuActivity menu = servicesTab();
        View list = menu.findViewById(R.id.services_listview);
        assertEquals("400-820-6688", AppRun.texts(list, R.id.nologin_tel_number).get(0));
        // With no login, the counselor name view has no text at all.
        assertTrue(AppRun.texts(list, R.id.service_text_name).isEmpty());
        assertFalse(AppRun.texts(list).contains("李建国"));
        // The same helper now dials the hotline instead of a counselor number.
        assertEquals("tel:400-820-6688", call(menu).getDataString());
    }
}
