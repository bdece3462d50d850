/*
 * Exercises the decoration quote screens on a tall w360dp-h1200dp layout. form() starts the server
 * and opens the quote form directly. The other helpers drive the room-type screen (rooms), the
 * style wheel dialog (style and tapWheel), the quick quote (quote) and adding measured rooms to an
 * accurate quote (addRoom). figure() turns shown prices into numbers. The tests check the form's
 * validation order, the result's arithmetic and what its sub-screens receive, how the room type
 * choice is remembered, a single-style config read from the cache, the accurate quote, an empty
 * result, and a history that keeps the last three quotes.
 */
package com.telravo.ziniu.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.AcessorialInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.imgcase.BangBaoActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialActivity;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;
import com.telravo.ziniu.view.activity.services.DecorateOffeActivity;
import com.telravo.ziniu.view.activity.services.GetQuotedPriceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quotation: quick quote with room type and style, accurate quote, the result screen, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class QuoteTest {

    /** The quote form, as the services tab's quote row opens it. */
    static DecorateOffeActivity form() throws Exception {
        // The server is started on each call, so the history test can call form() twice.
        AppRun.server();
        return (DecorateOffeActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DecorateOffeActivity.class));
    }

    /**
     * ShadowToast gives the latest toast, so a click that shows no toast returns an older toast's
     * text.
     */
    static String toastAfter(View v) {
        v.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The number a text shows ("总价 :1234.50元" gives 1234.5). */
    static double figure(Activity a, int id) {
        // Everything but digits and dots is removed; a text with no digits leaves "", and
        // Double.parseDouble then throws NumberFormatException.
        return Double.parseDouble(AppRun.text(a, id).replaceAll("[^0-9.]", ""));
    }

    /** The first TextView below root that shows text, or null. */
    static TextView withText(View root, String text) {
        // The whole text must be equal; the tree is searched depth-first, with children in order,
        // and the first match is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        // The loop condition also checks the type, so a leaf view that is not a ViewGroup gets no
        // cast and no iteration.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) root).getChildAt(i), text);
            if (t != null)
                return t;
        }
        return null;
    }

    /** Taps v until it starts a screen (it does nothing until the config is in); returns that screen. */
    static Activity openFrom(Activity a, View v) throws Exception {
        // The tap is repeated on each poll; peek leaves the intent queued so that AppRun.next
        // below can take it.
        assertTrue(AppRun.await(() -> {
            v.performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        }));
        return AppRun.next(a);
    }

    /** Taps a wheel on the row {@code rows} below its middle; false while it has no data. */
    static boolean tapWheel(View wheel, int rows) {
        // y = half the height plus rows fifths of the height; with height 500, rows 1 gives 250 +
        // 100 = 350 and rows -1 gives 150.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // If the wheel does not consume the DOWN event, it has no rows yet, and the helper reports
        // false so that callers can retry.
        if (!wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0)))
            return false;
        // The UP comes 20 ms later at the same point, which makes a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
        // The pause lets the wheel settle on the tapped row before it is read.
        AppRun.pass(200);
        return true;
    }

    /** On the room type screen opened from the form: taps the options named, then confirms. */
    static void rooms(DecorateOffeActivity form, String... options) throws Exception {
        // With no options given, the screen is confirmed as it opens, with each group on its first
        // option.
        Activity rooms = openFrom(form, form.findViewById(R.id.decorate_house_select_type));
        for (String o : options) {
            withText(rooms.getWindow().getDecorView(), o).performClick();
            AppRun.pass(100);
        }
        rooms.findViewById(R.id.roomtype_confirm_tv).performClick();
        // This hands the room screen's result back to the form, so the form's label updates.
        AppRun.returnResult(form, rooms);
    }

    /** In the style dialog: taps the wheel {@code rows} below the middle, then 确定 (or 取消 when cancel). */
    static void style(DecorateOffeActivity form, int rows, boolean cancel) {
        // The latest dialog is kept so that a newly shown one can be told apart from it.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        View field = form.findViewById(R.id.decorate_house_select_style);
        // Taps on the style field do nothing until the config is in, so it is tapped until a new
        // dialog appears.
        assertTrue(AppRun.await(() -> {
            field.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        }));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        AppRun.pass(100);
        assertTrue(tapWheel(d.findViewById(R.id.service_style_pv), rows));
        // In this dialog, 取消 sits on the positive button and 确定 on the negative.
        d.getButton(cancel ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(100);
    }

    /** Types the area, taps 快速报价 and returns the result screen that opens. */
    static GetQuotedPriceActivity quote(DecorateOffeActivity form, String area) throws Exception {
        ((EditText) form.findViewById(R.id.decorate_area_et)).setText(area);
        form.findViewById(R.id.service_decorateoffe_btn).performClick();
        // peek is used so the result intent stays queued for AppRun.next.
        assertTrue(AppRun.await(() -> shadowOf(form).peekNextStartedActivity() != null));
        return (GetQuotedPriceActivity) AppRun.next(form);
    }

    @Test
    public void quickQuoteChecksTheFormAndOpensTheResultForItsArea() throws Exception {
        DecorateOffeActivity form = form();
        // The quote counter must show five digits starting with 1.
        assertTrue("quotes made so far", AppRun.await(() -> AppRun.text(form, R.id.decorate_text_nums).matches("1\\d{4}")));
        View go = form.findViewById(R.id.service_decorateoffe_btn);
        EditText area = (EditText) form.findViewById(R.id.decorate_area_et);
        // The checks come in this order: empty area, zero, over 999, room type, then style; each
        // is reached only once the earlier ones pass.
        assertEquals("您输入的面积为空", toastAfter(go));
        area.setText("0");
        assertEquals("您输入的面积不能为0", toastAfter(go));
        area.setText("1000");
        assertEquals("您输入的面积不能大于999", toastAfter(go));
        area.setText("89");
        assertEquals("请选择房型", toastAfter(go));
        rooms(form, "二室");
        // The label shows the chosen room followed by "....".
        assertEquals("二室....", AppRun.text(form, R.id.decorate_house_select_type));
        assertEquals("请选择风格", toastAfter(go));
        // One row below the middle gives 新中式.
        style(form, 1, false);
        assertEquals("新中式", AppRun.text(form, R.id.decorate_house_select_style));

        GetQuotedPriceActivity result = quote(form, "89");
        double total = figure(result, R.id.get_quoted_price_text_top_zj);
        // Package plus materials must equal the total; each figure is rounded to cents, so their
        // sum may be off by up to about 0.01.
        assertEquals(total, figure(result, R.id.quoted_result_packpage_prie) + figure(result, R.id.quoted_result_marterial_prie), 0.011);
        // The unit price is the total divided by the 89 m² area.
        assertEquals(total / 89, figure(result, R.id.get_quoted_price_text_top_price), 0.006);
        // The saving is shown with two decimals.
        assertTrue(AppRun.text(result, R.id.get_quoted_price_text_top_js).matches("较传统家装至少节省\\d+\\.\\d\\d元"));

        // the wheel turned, then 取消: the style stays as it was, on the label and in the price
        style(form, -1, true);
        assertEquals("新中式", AppRun.text(form, R.id.decorate_house_select_style));
        // A new quote at the same area must give the same total, so the cancelled turn changed
        // nothing.
        assertEquals(total, figure(quote(form, "89"), R.id.get_quoted_price_text_top_zj), 0.001);
    }

    static int color(View root, String option) {
        // This throws NullPointerException if no view shows that option.
        return withText(root, option).getCurrentTextColor();
    }

    @Test
    public void roomTypeKeepsOneOptionPerGroupAndShowsTheChoiceAgain() throws Exception {
        DecorateOffeActivity form = form();
        View type = form.findViewById(R.id.decorate_house_select_type);
        Activity rooms = openFrom(form, type);
        View root = rooms.getWindow().getDecorView();
        // Purple marks the selected option in each group.
        int purple = rooms.getResources().getColor(android.R.color.holo_purple);
        assertEquals(Arrays.asList("选择卧室", "选择客厅", "选择卫生间"), AppRun.texts(root, R.id.item_roomexpangroup_name));
        assertEquals("each group starts on its first option", purple, color(root, "一室"));
        assertEquals(purple, color(root, "一卫"));
        withText(root, "三室").performClick();
        withText(root, "二卫").performClick();
        AppRun.pass(100);
        assertEquals(purple, color(root, "三室"));
        // Choosing 三室 deselects 一室 in the same group.
        assertFalse(purple == color(root, "一室"));
        rooms.findViewById(R.id.roomtype_confirm_tv).performClick();
        AppRun.returnResult(form, rooms);
        assertEquals("三室....", AppRun.text(form, R.id.decorate_house_select_type));

        // opened again it shows the choice; cancelling keeps it
        Activity again = openFrom(form, type);
        View root2 = again.getWindow().getDecorView();
        assertEquals(purple, color(root2, "三室"));
        assertEquals(purple, color(root2, "二卫"));
        // 二卫 replaced 一卫, and reopening keeps it that way.
        assertFalse(purple == color(root2, "一卫"));
        // This choice is discarded by the cancel below.
        withText(root2, "一室").performClick();
        again.findViewById(R.id.roomtype_cancel).performClick();
        assertTrue(again.isFinishing());
        AppRun.returnResult(form, again);
        assertEquals("三室....", AppRun.text(form, R.id.decorate_house_select_type));
    }

    @Test
    public void aConfigWithOneStyleAndOneSpaceGivesThemWhenTheWheelIsLeftAlone() throws Exception {
        // the server's config with one style and one space, as the screens find it in the cache
        String[] call = {"city_id", "1", "app_name", "ziniu", "app_version", "1.0.0", "client_type", "a"};
        // The call's alternating key/value array becomes the map that the cache key is built from.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < call.length; i += 2)
            params.put(call[i], call[i + 1]);
        // The live config is fetched with the same parameters and then cut down.
        JSONObject config = AppRun.post("config/app_config", call);
        JSONObject categories = config.getJSONArray("resultList").getJSONObject(0).getJSONObject("category_config");
        // 风格 is replaced by a one-element array holding its third entry (index 2), and 空间 below by
        // its second (index 1).
        categories.put("风格", new JSONArray().put(categories.getJSONArray("风格").get(2)));
        categories.put("空间", new JSONArray().put(categories.getJSONArray("空间").get(1)));
        // The key is built with HmUtil.getPostUrl from the same URL and parameters, so that the
        // screens find this cached copy instead of the server's.
        ACache.get(RuntimeEnvironment.getApplication()).put(HmUtil.getPostUrl(
                "http://api.decor-quote.example/purplecow/config/v1.0/app_config", params), config.toString(), 600);

        DecorateOffeActivity form = form();
        form.findViewById(R.id.decorate_house_select_style).performClick();
        // 确定 (the negative button) is pressed with the wheel untouched, so the only style is
        // chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(100);
        assertEquals("新中式", AppRun.text(form, R.id.decorate_house_select_style));

        form.findViewById(R.id.service_decorateoffe_text_jz).performClick();
        Activity list = AppRun.next(form);
        list.findViewById(R.id.quotation_addspace_tv).performClick();
        Activity add = AppRun.next(list);
        // The first confirm leaves the space wheel untouched and moves on to the size step; the
        // second, after the sizes, adds the room.
        add.findViewById(R.id.roomtype_confirm_tv).performClick();
        ((EditText) add.findViewById(R.id.accurate_house_long)).setText("4");
        ((EditText) add.findViewById(R.id.accurate_house_wide)).setText("3");
        add.findViewById(R.id.roomtype_confirm_tv).performClick();
        AppRun.returnResult(list, add);
        // The untouched wheel gives the only space left in the config.
        assertEquals("卧室", AppRun.rows(list.findViewById(R.id.quoted_price_listview)).get(0).get(0));
    }

    /** On the accurate quote list: adds a room through 添加空间 (wheel row, length, width). */
    static void addRoom(Activity list, int rows, String length, String width) throws Exception {
        list.findViewById(R.id.quotation_addspace_tv).performClick();
        Activity add = AppRun.next(list);
        View wheel = add.findViewById(R.id.accurate_style_pv);
        // The wait retries the tap until the wheel has rows from the config.
        assertTrue("space config", AppRun.await(() -> tapWheel(wheel, rows)));
        // The first confirm (下一步) moves from the wheel to the size fields; the second, after they
        // are filled, adds the room.
        add.findViewById(R.id.roomtype_confirm_tv).performClick();
        ((EditText) add.findViewById(R.id.accurate_house_long)).setText(length);
        ((EditText) add.findViewById(R.id.accurate_house_wide)).setText(width);
        add.findViewById(R.id.roomtype_confirm_tv).performClick();
        AppRun.returnResult(list, add);
    }

    @Test
    public void accurateQuoteTakesMeasuredRoomsAndOpensTheirResult() throws Exception {
        DecorateOffeActivity form = form();
        form.findViewById(R.id.service_decorateoffe_text_jz).performClick();
        Activity list = AppRun.next(form);
        View submit = list.findViewById(R.id.quoteation_price_submit);
        // Submitting with no rooms only shows a toast.
        assertEquals("您还没有添加空间", toastAfter(submit));

        // the first room: its checks, and cancel steps back before it closes
        list.findViewById(R.id.quotation_addspace_tv).performClick();
        Activity add = AppRun.next(list);
        TextView next = (TextView) add.findViewById(R.id.roomtype_confirm_tv);
        assertTrue(AppRun.await(() -> tapWheel(add.findViewById(R.id.accurate_style_pv), 0)));
        next.performClick();
        // After 下一步, the button turns into 确定 for the size step.
        assertEquals("确定", next.getText().toString());
        // Cancel on the size step goes back to the wheel instead of closing the screen.
        add.findViewById(R.id.accurate_style_cancle).performClick();
        assertEquals("下一步", next.getText().toString());
        assertFalse(add.isFinishing());
        next.performClick();
        EditText length = (EditText) add.findViewById(R.id.accurate_house_long);
        EditText width = (EditText) add.findViewById(R.id.accurate_house_wide);
        // The order is: length empty, length over 999, width empty, width over 999; each check is
        // reached only when the ones before it pass.
        assertEquals("请输入长度", toastAfter(next));
        length.setText("1000");
        assertEquals("长度填写不能大于999", toastAfter(next));
        length.setText("4.5");
        assertEquals("请输入宽度", toastAfter(next));
        width.setText("1000");
        assertEquals("宽度填写不能大于999", toastAfter(next));
        width.setText("3.2");
        next.performClick();
        assertTrue(add.isFinishing());
        AppRun.returnResult(list, add);

        // Wheel row 0 gives 卧室, 1 gives 厨房 and -1 gives 客厅.
        addRoom(list, 1, "3", "2.4");
        addRoom(list, -1, "5", "4");
        View rooms = list.findViewById(R.id.quoted_price_listview);
        // Each row shows the default height of 2.8 and its own delete button.
        assertEquals(Arrays.asList(Arrays.asList("卧室", "长", "4.5", "宽", "3.2", "高", "2.8", "删除"),
                Arrays.asList("厨房", "长", "3", "宽", "2.4", "高", "2.8", "删除"),
                Arrays.asList("客厅", "长", "5", "宽", "4", "高", "2.8", "删除")), AppRun.rows(rooms));
        AppRun.pass(100);
        // This deletes the 客厅 row, so its 5 x 4 area does not count in the result.
        AppRun.views(rooms, R.id.item_housetype_btn).get(2).performClick();
        assertEquals(2, AppRun.rows(rooms).size());

        submit.performClick();
        assertTrue(AppRun.await(() -> shadowOf(list).peekNextStartedActivity() != null));
        Activity result = AppRun.next(list);
        assertEquals(GetQuotedPriceActivity.class, result.getClass());
        // 4.5 x 3.2 + 3 x 2.4 = 21.6 m²
        assertEquals(figure(result, R.id.get_quoted_price_text_top_zj) / 21.6, figure(result, R.id.get_quoted_price_text_top_price), 0.006);
    }

    static double sum(String json) {
        double s = 0;
        // Item prices are added over every item of every group in the JSON list.
        for (AcessorialInfo group : GsonTools.<List<AcessorialInfo>>jsonToBeans(json, new TypeToken<List<AcessorialInfo>>() { }.getType()))
            for (MaterialInfo m : group.getItem_data())
                s += m.getItem_price();
        return s;
    }

    @Test
    public void resultOpensHalfPackageMaterialsAndWorksWithItsFiguresAndShowsTheCounselor() throws Exception {
        // The login is what lets the result show the user's counselor at the end.
        assertTrue(AppRun.login("13800138000", "123456"));
        DecorateOffeActivity form = form();
        // The room type is confirmed with its default options.
        rooms(form);
        style(form, 0, false);
        GetQuotedPriceActivity result = quote(form, "60");
        double pack = figure(result, R.id.quoted_result_packpage_prie), material = figure(result, R.id.quoted_result_marterial_prie);

        result.findViewById(R.id.quoted_package_rl).performClick();
        Intent half = shadowOf(result).getNextStartedActivity();
        assertEquals(BangBaoActivity.class.getName(), half.getComponent().getClassName());
        assertEquals(pack, half.getDoubleExtra("packtotalprice", 0), 0.001);
        // The package unit price is the package total over the 60 m² area.
        assertEquals(pack / 60, half.getDoubleExtra("packunitprice", 0), 0.006);
        assertEquals("00", half.getStringExtra("url"));
        List<MaterialInfo> other = GsonTools.jsonToBeans(half.getStringExtra("jsonother"), new TypeToken<List<MaterialInfo>>() { }.getType());
        double otherSum = 0;
        for (MaterialInfo m : other)
            otherSum += m.getItem_price();
        assertEquals("垃圾清运", other.get(0).getItem_name());
        assertTrue(half.getStringExtra("jsonacessstr").contains("\"item_name\":\"水电材料\""));
        // Craft items, accessory items and other items together make up the package total.
        assertEquals(pack, sum(half.getStringExtra("jsonartistr")) + sum(half.getStringExtra("jsonacessstr")) + otherSum, 0.011);

        result.findViewById(R.id.quoted_marterial_rl).performClick();
        Intent mat = shadowOf(result).getNextStartedActivity();
        assertEquals(MaterialActivity.class.getName(), mat.getComponent().getClassName());
        assertEquals(material, mat.getDoubleExtra("materialtotal", 0), 0.001);
        @SuppressWarnings("unchecked")
        List<MaterialInfo> goods = (List<MaterialInfo>) mat.getSerializableExtra("materiainfo");
        double goodsSum = 0;
        for (MaterialInfo m : goods)
            goodsSum += m.getItem_price() * Double.parseDouble(m.getItem_quantity());
        assertEquals(material, goodsSum, 0.011);
        assertEquals("实木复合地板", goods.get(0).getItem_name());
        assertEquals("㎡", goods.get(0).getItem_unit());
        assertFalse(goods.get(0).getImages().isEmpty());

        // the works offered: the grid's first opens its case
        View grid = result.findViewById(R.id.get_quoted_price_listview);
        assertEquals(View.VISIBLE, result.findViewById(R.id.get_quoted_price_text_ppzp).getVisibility());
        List<String> titles = AppRun.texts(grid, R.id.item_designerint_title);
        assertEquals(4, titles.size());
        ((View) AppRun.views(grid, R.id.item_designerint_title).get(0).getParent().getParent()).performClick();
        Intent work = shadowOf(result).getNextStartedActivity();
        assertEquals(ProductionActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(titles.get(0), ((ImgCaseInfo) work.getSerializableExtra("imgcaseinfo")).getTitle());

        // the user's counselor, with the call dialog
        assertTrue(AppRun.await(() -> result.findViewById(R.id.quoted_price_bottom_rl).getVisibility() == View.VISIBLE));
        assertEquals("王晓丽", AppRun.text(result, R.id.consultant_name));
        assertEquals("高级装修顾问", AppRun.text(result, R.id.consultant_title));
        result.findViewById(R.id.getquotedprice_services_tel_img).performClick();
        // The positive button confirms the call, which starts a tel: intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.pass(0);
        assertEquals("tel:021-61234567", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void resultWithoutAnEntryOpensAnEmptyMaterialList() throws Exception {
        AppRun.server();
        // This minimal entry has no result rows.
        Activity result = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), GetQuotedPriceActivity.class)
                .putExtra("quotedinfo", "{\"infoMap\":{\"flag\":\"1\"},\"resultList\":[]}"));
        result.findViewById(R.id.quoted_marterial_rl).performClick();
        Intent mat = shadowOf(result).getNextStartedActivity();
        assertEquals(MaterialActivity.class.getName(), mat.getComponent().getClassName());
        // The material list is still passed, but empty.
        assertTrue(((List<?>) mat.getSerializableExtra("materiainfo")).isEmpty());
    }

    @Test
    public void historyKeepsTheLastThreeQuotesNewestFirstAndReopensThem() throws Exception {
        DecorateOffeActivity form = form();
        // The history block is hidden until a quote has been made.
        assertEquals(View.GONE, form.findViewById(R.id.service_decorateoffe_text_lsbj).getVisibility());
        rooms(form);
        style(form, 0, false);
        List<Double> totals = new ArrayList<>();
        // Four quotes, at 60, 75, 90 and 105 m²; the history keeps only the last three.
        for (String area : new String[]{"60", "75", "90", "105"})
            totals.add(figure(quote(form, area), R.id.get_quoted_price_text_top_zj));

        DecorateOffeActivity back = form();
        assertEquals(View.VISIBLE, back.findViewById(R.id.service_decorateoffe_text_lsbj).getVisibility());
        View list = back.findViewById(R.id.decorateoffe_listview);
        List<List<String>> rows = AppRun.rows(list);
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            // Newest first: row 0 is the 105 m² quote (totals[3]) and row 2 the 75 m² one, while
            // the 60 m² quote has dropped out.
            assertEquals(String.format("总价 %.2f元", totals.get(3 - i)), rows.get(i).get(0));
            assertTrue(rows.get(i).get(2).matches("\\d{4}-\\d\\d-\\d\\d"));
        }
        ((View) AppRun.views(list, R.id.item_history_text_title).get(0).getParent()).performClick();
        Activity again = AppRun.next(back);
        // Reopening a history entry shows the same total as when the quote was made.
        assertEquals(totals.get(3), figure(again, R.id.get_quoted_price_text_top_zj), 0.001);
    }
}
