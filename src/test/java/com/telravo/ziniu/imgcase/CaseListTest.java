/*
 * Drives the cases tab through Robolectric: it waits for the case list to reach 12 entries and
 * checks the first row's price. It then applies filters one after another. Filters stack, so each
 * expected id list depends on every filter chosen before it. The shared field tab must be set by
 * the test before ids() or filter() is called.
 */
package com.telravo.ziniu.imgcase;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing cases on the 设计 tab: paged, and filtered by 房型 / 风格 / 价格 / 空间. */
@RunWith(RobolectricTestRunner.class)
public class CaseListTest {

    /**
     * Set by browseAndFilter before either helper runs; both helpers look their views up under it.
     */
    private View tab;

    private List<String> ids() {
        // The adapter is fetched again on each call, so every poll sees the list as it stands now.
        ListAdapter a = AppRun.rows(tab, R.id.list_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            out.add(((ImgCaseInfo) a.getItem(i)).getId());
        return out;
    }

    /** Opens a filter's panel and taps the option named name; then waits for the list to hold ids. */
    private void filter(int header, String name, String ids) {
        tab.findViewById(header).performClick();
        GridView grid = (GridView) tab.findViewById(R.id.filter_gridview);
        // The header tap must have opened the filter panel before its grid is searched.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.filter_rootview).getVisibility());
        // The search stays at -1 when no option's texts include name, which makes the next
        // assertion fail; if several options match, the last one wins.
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (AppRun.texts(grid.getAdapter().getView(i, null, grid)).contains(name))
                at = i;
        assertTrue(name + " offered", at >= 0);
        grid.performItemClick(null, at, 0);
        // The comparison uses List.toString, so a single match must look like "[2]" and an empty
        // list like "[]"; the failure message shows the ids actually listed.
        assertTrue(name + " gives " + ids + ", not " + ids(), AppRun.await(() -> ids().toString().equals(ids)));
    }

    @Test
    public void browseAndFilter() throws Exception {
        MenuActivity menu = Cases.tab();
        tab = menu.findViewById(R.id.product_content_view);
        assertTrue("second page loaded", AppRun.await(() -> ids().size() == 12));
        // The first row must show its unit price as text, e.g. "120.0元/平米".
        assertTrue(AppRun.texts(AppRun.row(tab, R.id.list_view, 0)).contains("120.0元/平米"));

        // 三居室 alone leaves cases 2, 3, 9 and 12.
        filter(R.id.designer_fangxing_rl, "三居室", "[2, 3, 9, 12]");
        // 北欧 narrows the 三居室 result to case 2 alone.
        filter(R.id.designer_fengge_rl, "北欧", "[2]");
        // 不限 clears only the room type; 北欧 still applies, so the list widens to 2, 7 and 10.
        filter(R.id.designer_fangxing_rl, "不限", "[2, 7, 10]");
        filter(R.id.designer_kongjian_rl, "书房", "[10]");
        // no case matches: the list empties and says so
        filter(R.id.designer_jiage_rl, "20万以上", "[]");
        // The empty list shows its no-data text, with a tap-to-refresh prompt.
        assertTrue(AppRun.texts(tab).contains("没有数据\n点击刷新"));
        // Choosing another price replaces 20万以上, and 书房 still holds, so case 10 comes back.
        filter(R.id.designer_jiage_rl, "5-10万", "[10]");
    }
}
