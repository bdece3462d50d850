/*
 * Tests the city choice screen with location permissions granted and with the Geocoder shadow
 * below, so a simulated GPS fix resolves to a city name. The first test waits for the city list
 * and the unknown location, then delivers a fix. It then taps a city and follows the started
 * MenuActivity intent to the home tab's banners. The second test makes plain HTTP unreachable and
 * checks that the failed list request ends with a toast and no open loading dialog.
 */
package com.telravo.ziniu.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.CityChoiceActivity;
import com.telravo.ziniu.view.activity.home.HomeBannerPageAdapter;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city: the list, the located city, and the choice the home tab then asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityChoiceTest.Hangzhou.class)
public class CityChoiceTest {

    /** The host's geocoder, which knows one city: points within half a degree of Hangzhou are in 杭州市. */
    @Implements(Geocoder.class)
    public static class Hangzhou {
        /**
         * Makes Geocoder.isPresent answer true under this shadow.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Returns an empty list outside the box, and max is not used. For example, a fix at
            // 30.27, 120.15 gives one address in 杭州市, while 31.23, 121.47 is 0.96 degrees off in
            // latitude and gives none.
            List<Address> found = new ArrayList<>();
            if (Math.abs(lat - 30.27) < 0.5 && Math.abs(lon - 120.15) < 0.5) {
                Address a = new Address(Locale.CHINA);
                a.setLocality("杭州市");
                found.add(a);
            }
            return found;
        }
    }

    @Test
    public void theListAndTheLocatedCityShowAndATapStoresTheCityTheHomeTabAsksFor() throws Exception {
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the screen is allowed to receive fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = AppRun.open(new Intent(app, CityChoiceActivity.class));
        final TextView located = (TextView) screen.findViewById(R.id.city_licon_tv);
        // Before any fix, the located label reads as unknown.
        assertTrue(AppRun.await(() -> located.getText().toString().equals("当前定位城市: 未知")));
        final ListView list = (ListView) screen.findViewById(R.id.citylicon_listv);
        assertTrue(AppRun.await(() -> AppRun.rows(list).size() == 4));
        assertEquals("北京市", AppRun.rows(list).get(1).get(0));

        // a fix arrives (GPS, in Hangzhou)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered through the shadow LocationManager, and 1000 ms are passed so the
        // screen can geocode it and update the label.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        AppRun.pass(1000);
        assertTrue(AppRun.await(() -> located.getText().toString().equals("当前定位城市:杭州市")));

        // The stored city id is 1 before any tap.
        assertEquals("no choice yet", "1", HmUtil.getCityId(app));
        // Tapping row 1, 北京市, stores id 2, finishes the screen and starts MenuActivity on fragment
        // 1.
        shadowOf(list).performItemClick(1);
        assertEquals("2", HmUtil.getCityId(app));
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("fragment", 0));

        // the home tab shows Beijing's banners: three for every city and Beijing's own, last
        final Activity menu = AppRun.open(next);
        final ViewPager pager = (ViewPager) menu.findViewById(R.id.home_banner_vp);
        assertTrue(AppRun.await(() -> pager.getAdapter() != null));
        // Six banners for the chosen city; the one at index 4 opens a page whose title is checked.
        assertEquals(6, pager.getAdapter().getCount());
        ((HomeBannerPageAdapter) pager.getAdapter()).getmHomeBannerViewList().get(4).findViewById(R.id.banner_image).performClick();
        assertEquals("北京站开业", shadowOf(menu).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void aFailedCityListEndsTheWaitWithAMessage() throws Exception {
        AppRun.server();
        // The city list request fails while plain HTTP is down, and the block's result is whether
        // the timeout toast appeared.
        assertTrue(AppRun.plainHttpDown(() -> {
            AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CityChoiceActivity.class));
            return AppRun.await(() -> "请求超时!".equals(ShadowToast.getTextOfLatestToast()));
        }));
        // The failure must also close the loading dialog.
        assertFalse("no endless wait", ShadowDialog.getLatestDialog().isShowing());
    }
}
