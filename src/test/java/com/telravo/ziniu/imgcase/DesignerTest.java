/*
 * Tests the designers tab reached from the cases screen. The designers() helper switches tabs and
 * waits until both pages of designers (11 rows) are listed, and both tests build on it. One test
 * checks the first and last rows. The other opens the sixth designer's page, checks the works grid
 * and which screen a tapped work starts, then runs the shared login-then-favourite flow, which
 * logs out again at its end.
 */
package com.telravo.ziniu.imgcase;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.imgcase.DesignerDetailsCaseActivity;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The designers tab, a designer's page with their works, and favouriting the designer. */
@RunWith(RobolectricTestRunner.class)
public class DesignerTest {

    /** The designers tab, once both pages of designers are in. */
    static View designers(MenuActivity menu) {
        // Tapping the tab title is what makes the designers content view visible; the next line
        // checks that.
        menu.findViewById(R.id.tv_designer_title).performClick();
        View tab = menu.findViewById(R.id.designer_content_view);
        assertEquals(View.VISIBLE, tab.getVisibility());
        // Rows are counted again on each poll, so the wait ends only once the second page has been
        // appended to the first.
        assertTrue("11 designers in two pages", AppRun.await(() -> AppRun.rows(tab, R.id.list_view).getCount() == 11));
        return tab;
    }

    @Test
    public void designerList() throws Exception {
        View tab = designers(Cases.tab());
        // Row texts must include the name and both figures, in any order.
        assertTrue(AppRun.texts(AppRun.row(tab, R.id.list_view, 0)).containsAll(Arrays.asList("陈思远", "1", "180")));
        assertTrue(AppRun.texts(AppRun.row(tab, R.id.list_view, 10)).contains("马晓东"));
    }

    @Test
    public void designerPageAndFavourite() throws Exception {
        MenuActivity menu = Cases.tab();
        // Index 5 is the sixth designer; the tap goes to the row's rootview, which is where the
        // click is handled.
        AppRun.row(designers(menu), R.id.list_view, 5).findViewById(R.id.rootview).performClick();
        // AppRun.next takes the screen that menu just started.
        Activity page = AppRun.next(menu);
        assertEquals(DesignerDetailsCaseActivity.class, page.getClass());
        View grid = page.findViewById(R.id.list_view);
        // The page view with id list_view is passed as the root, and rows() looks up list_view
        // under it again; the designer's two works must be loaded.
        assertTrue("works shown", AppRun.await(() -> AppRun.rows(grid, R.id.list_view).getCount() == 2));
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("孙嘉琪", "100", "2")));
        ListAdapter works = AppRun.rows(grid, R.id.list_view);
        assertEquals("北欧三居 原木与白", ((ImgCaseInfo) works.getItem(0)).getTitle());
        // This only records the started intent through the shadow, so the page stays in front for
        // the favourite flow below.
        AppRun.row(grid, R.id.list_view, 1).performClick();
        assertEquals(ProductionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The heart here is the designer's favourite button.
        Cases.favouriteBehindLogin(page, R.id.save_designer_image);
    }
}
