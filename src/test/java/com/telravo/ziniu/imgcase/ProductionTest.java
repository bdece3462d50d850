/*
 * Checks the first case's detail screen, loaded through Cases.firstCase(): its price figures, the
 * picture counter, the link to its designer, and favouriting behind a login. The designer tap is
 * only read back as an intent, so the detail screen stays active for the favourite flow at the
 * end.
 */
package com.telravo.ziniu.imgcase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.view.activity.imgcase.DesignerDetailsCaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A case's detail: pictures with counter, prices, its designer, and favouriting it. */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {

    @Test
    public void caseDetailAndFavourite() throws Exception {
        Activity detail = Cases.firstCase();
        assertEquals("1220.49", AppRun.text(detail, R.id.production_pricetv));
        // The total leaves out the design fee: 40560.0 (package) + 54638.0 (materials) = 95198.0,
        // while 9360.0 is the design fee.
        assertEquals("总价: 95198.0元(不含设计费)", AppRun.text(detail, R.id.peoduction_total_pricetv));
        assertEquals("9360.0", AppRun.text(detail, R.id.production_deisgn_tv));
        assertEquals("40560.0", AppRun.text(detail, R.id.production_pack_tv));
        assertEquals("54638.0", AppRun.text(detail, R.id.production_material_tv));
        // The materials row must show when the case has a material price.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.production_material_rl).getVisibility());
        // The counter is 1-based, so the first picture shows "1/3".
        assertEquals("1/3", AppRun.text(detail, R.id.produciton_art_nums));
        ((ViewPager) detail.findViewById(R.id.production_artimg_vPager)).setCurrentItem(2);
        // setCurrentItem(2) is the zero-based third picture, so the counter reads 3/3.
        assertEquals("3/3", AppRun.text(detail, R.id.produciton_art_nums));

        detail.findViewById(R.id.production_introduce_headimg).performClick();
        // The designer screen is not started here; its intent is only read, so detail stays
        // current.
        Intent designer = shadowOf(detail).getNextStartedActivity();
        assertEquals(DesignerDetailsCaseActivity.class.getName(), designer.getComponent().getClassName());
        // The DesignerInfo is passed as a Serializable extra under "designerinfo".
        assertEquals("1", ((DesignerInfo) designer.getSerializableExtra("designerinfo")).getId());

        Cases.favouriteBehindLogin(detail, R.id.produciton_collect_img);
    }
}
