/*
 * Robolectric tests of the breakdown screens reached from the first case's detail: design fee,
 * half package with its three tabs, main materials, and one material. open() taps a row on a
 * screen and checks the class of the screen it starts. group() builds a group view and that
 * group's first child view straight from the adapter and returns their texts, so a group can be
 * checked whether or not it is expanded. The second test edits the materials intent before opening
 * it, so that the last material has no pictures, then scrolls down to that row.
 */
package com.telravo.ziniu.imgcase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.view.activity.imgcase.BangBaoActivity;
import com.telravo.ziniu.view.activity.imgcase.DesignFeeActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialDateilsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A case's breakdown: design fee, half package with its three tabs, main materials and one material. */
@RunWith(RobolectricTestRunner.class)
public class BreakdownTest {

    private static Activity open(Activity from, int row, Class<?> screen) throws Exception {
        from.findViewById(row).performClick();
        // AppRun.next returns the activity that the click started, so the class check applies to
        // the opened screen.
        Activity next = AppRun.next(from);
        assertEquals(screen, next.getClass());
        return next;
    }

    /** A group's texts, then its first child's. */
    private static List<String> group(Activity a, int list, int position) {
        ExpandableListView v = (ExpandableListView) a.findViewById(list);
        ExpandableListAdapter e = v.getExpandableListAdapter();
        List<String> out = AppRun.texts(e.getGroupView(position, false, null, v));
        // The child views are built with convertView null, so each call inflates a new view and
        // does not reuse one.
        out.addAll(AppRun.texts(e.getChildView(position, 0, false, null, v)));
        return out;
    }

    @Test
    public void breakdownScreens() throws Exception {
        Activity detail = Cases.firstCase();

        Activity fee = open(detail, R.id.production_deisgn_rl, DesignFeeActivity.class);
        // Both totals are 78 times their unit price, 9360.0 / 120.0 and 40560.00 / 520.00 (on the
        // next lines); the design fee is checked here through the window's texts.
        assertTrue(AppRun.texts(fee.getWindow().getDecorView()).containsAll(Arrays.asList("120.0", "设计总价:  9360.0元")));
        assertEquals(6, AppRun.rows(fee.getWindow().getDecorView(), R.id.designfree_listview).getCount());
        assertEquals(Arrays.asList("1.", "上门量房"), AppRun.texts(AppRun.row(fee.getWindow().getDecorView(), R.id.designfree_listview, 0)));

        Activity pack = open(detail, R.id.production_pack_rl, BangBaoActivity.class);
        assertEquals("520.00", AppRun.text(pack, R.id.packpage_unitprice_tv));
        assertEquals("半包总价:  40560.00元", AppRun.text(pack, R.id.packpage_totalprice_tv));
        assertEquals(Arrays.asList("水电材料", "7300.8", "元", "电线", "3244.8"), group(pack, R.id.acessorial_expandableListView, 0));
        // On the first tab the bottom bar is hidden.
        assertEquals(View.GONE, pack.findViewById(R.id.acesssorial_bottm_rl).getVisibility());
        pack.findViewById(R.id.packpage_artificial_tv).performClick();
        // The 500 ms lets the pager finish moving to the tapped tab before its page is read.
        AppRun.pass(500);
        assertEquals(1, ((ViewPager) pack.findViewById(R.id.packpage_vPager)).getCurrentItem());
        // The second group (index 1) is checked on the labour tab.
        assertEquals(Arrays.asList("泥瓦人工", "6489.6", "元", "墙地砖铺贴", "4867.2"), group(pack, R.id.artificial_expandableListView, 1));
        pack.findViewById(R.id.packpage_other_tv).performClick();
        AppRun.pass(500);
        View other = pack.findViewById(R.id.packpage_vPager);
        // The rows are looked up inside the pager view, because the third tab's list uses the
        // shared list_view id.
        assertEquals(3, AppRun.rows(other, R.id.list_view).getCount());
        assertEquals(Arrays.asList("垃圾清运", "1622.4"), AppRun.texts(AppRun.row(other, R.id.list_view, 0)));

        Activity materials = open(detail, R.id.production_material_rl, MaterialActivity.class);
        View root = materials.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).contains("54638.00元"));
        // The materials list has 7 rows, and the first row shows a name and a quantity.
        assertEquals(7, AppRun.rows(root, R.id.material_listview).getCount());
        View first = AppRun.row(root, R.id.material_listview, 0);
        assertEquals(Arrays.asList("防滑地砖 600×600", "31平米"), AppRun.texts(first));
        first.performClick();
        Activity material = AppRun.next(materials);
        assertEquals(MaterialDateilsActivity.class, material.getClass());
        assertEquals("170.0", AppRun.text(material, R.id.marter_dateil_price));
        assertEquals("釉面防滑地砖，耐磨易清洁，适用于厨卫与阳台。", AppRun.text(material, R.id.material_dateils_context));
    }

    /** Whether a material row's picture is the placeholder, not a loaded picture. */
    private static boolean placeholder(View row) {
        // Robolectric records the resource id that a drawable was created from, which tells the
        // placeholder apart from a loaded picture.
        return shadowOf(((ImageView) row.findViewById(R.id.item_material_img)).getDrawable()).getCreatedFromResId() == R.drawable.default_normal_ic;
    }

    @Test
    public void aMaterialWithoutPicturesShowsNoneOfAnotherRowsWhenItsRowIsReused() throws Exception {
        Activity detail = Cases.firstCase();
        detail.findViewById(R.id.production_material_rl).performClick();
        // The intent is taken without launching it, so its material list can be changed before the
        // screen opens.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<MaterialInfo> goods = (List<MaterialInfo>) intent.getSerializableExtra("materiainfo");
        // Only the last material loses its pictures, so that it is the row shown last, in a reused
        // view.
        goods.get(goods.size() - 1).setImages(new ArrayList<>());
        Activity materials = AppRun.open(intent.putExtra("materiainfo", (Serializable) goods));
        ListView list = (ListView) materials.findViewById(R.id.material_listview);
        assertTrue("pictures on screen", AppRun.await(() -> {
            // The wait lasts until each visible row from the second one on shows a loaded picture
            // rather than the placeholder.
            for (int i = 1; i < list.getChildCount(); i++)
                if (placeholder(list.getChildAt(i)))
                    return false;
            return true;
        }));
        // The list is scrolled at most 20 times by 100 px, stopping as soon as its last item is
        // visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(100);
            AppRun.pass(20);
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The last row must show the placeholder, not a picture left behind by the row whose view
        // it reuses.
        assertTrue(placeholder(list.getChildAt(list.getChildCount() - 1)));
    }
}
