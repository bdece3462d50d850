// Stand-in for the app's API server, which can't be had: cases (works) with their cost breakdown,
// designers, bookings of a free design and the coupon a booking offers.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Request;

final class CaseApi {

    private CaseApi() {
    }

    static void register() {
        // topage, pagesize, and house_type, design_style, price_range, space (category ids; absent or -1: any);
        // no match is a refusal, which the app's lists take as "no data"
        route("art/query_art_by_condition", r -> {
            JsonArray found = arts(c -> is(c, "house_shape_id", r.p("house_type")) && is(c, "design_style_id", r.p("design_style"))
                    && inPriceRange(c, r.p("price_range")) && hasSpace(c, r.p("space")), r.p("user_id"));
            return found.size() == 0 ? fail("没有符合条件的作品") : page(found, r);
        });
        // topage, pagesize (user_id, if sent, sets fav_status)
        route("designer/designer_list", r -> page(designers(d -> true, r.p("user_id")), r));
        // user_id, designer_id: [the designer]
        route("designer/designer_detail", r -> {
            JsonArray found = designers(d -> str(d, "id").equals(r.p("designer_id")), r.p("user_id"));
            return found.size() == 0 ? fail("设计师不存在") : ok(found);
        });
        // user_id, city_id, designer_id, topage, pagesize: the designer's cases
        route("art/designer_art_list", r -> Store.find("designers", "id", r.p("designer_id")) == null ? fail("设计师不存在")
                : page(arts(c -> str(c, "designer_id").equals(r.p("designer_id")), r.p("user_id")), r));
        // art_id, user_id: [the case with its images, design services, half package and materials]
        route("art/art_detail", r -> {
            JsonObject c = Store.find("cases", "id", r.p("art_id"));
            if (c == null)
                return fail("作品不存在");
            JsonArray list = new JsonArray();
            list.add(detail(c, r.p("user_id")));
            return ok(list);
        });
        route("service/reserve", CaseApi::reserve);
        route("discount/get_discount", CaseApi::takeCoupon);
    }

    /**
     * user_id ("" when logged out), mobile, real_name, designer_id, art_id ("" from a designer's
     * page): stores the booking; infoMap.counselor is the user's counselor (one taken in turn when
     * logged out) with the booking's order_id, infoMap.discount the coupon a booking offers.
     */
    private static Object reserve(Request r) {
        String userId = r.p("user_id");
        JsonObject u = Store.user(userId);
        if (!userId.isEmpty() && u == null)
            return fail("用户不存在，请重新登录");
        if (!r.p("mobile").matches("1[3-8]\\d{9}"))
            return fail("请输入正确的联系方式");
        if (Store.find("designers", "id", r.p("designer_id")) == null)
            return fail("预约的设计师不存在");
        if (!r.p("art_id").isEmpty() && Store.find("cases", "id", r.p("art_id")) == null)
            return fail("预约的作品不存在");
        JsonObject booking = new JsonObject();
        for (String k : new String[]{"user_id", "mobile", "real_name", "designer_id", "art_id"})
            booking.addProperty(k, r.p(k));
        JsonArray counselors = Store.list("counselors");
        JsonObject counselor;
        synchronized (Store.bookings) {
            String orderId = "" + (7001 + Store.bookings.size());
            counselor = (u != null ? Store.find("counselors", "id", str(u, "counselor_id"))
                    : counselors.get(Store.bookings.size() % counselors.size()).getAsJsonObject()).deepCopy();
            counselor.addProperty("order_id", orderId);
            booking.addProperty("order_id", orderId);
            booking.addProperty("discount_id", str(Store.data, "reserve_discount_id"));
            Store.bookings.put(orderId, booking);
        }
        return ok(new JsonArray(), "counselor", counselor, "discount", Store.find("discounts", "id", str(booking, "discount_id")));
    }

    /** user_id, type (1: offered with a booking), code (the booking's order_id), discount_id: the user takes it, once, before its end_time. */
    private static Object takeCoupon(Request r) {
        String userId = r.p("user_id"), discountId = r.p("discount_id");
        if (Store.user(userId) == null)
            return fail("请先登录");
        JsonObject booking = Store.bookings.get(r.p("code"));
        if (!"1".equals(r.p("type")) || booking == null || !str(booking, "discount_id").equals(discountId))
            return fail("该优惠券不可领取");
        if (Long.parseLong(str(Store.find("discounts", "id", discountId), "end_time")) < System.currentTimeMillis())
            return fail("该优惠券已过期");
        synchronized (Store.coupons) {
            for (JsonObject c : Store.coupons)
                if (str(c, "user_id").equals(userId) && str(c, "discount_id").equals(discountId))
                    return fail("您已领取过该优惠券");
            JsonObject coupon = new JsonObject();
            coupon.addProperty("user_id", userId);
            coupon.addProperty("discount_id", discountId);
            coupon.addProperty("status", "0");
            Store.coupons.add(coupon);
        }
        return ok(new JsonArray());
    }

    private static boolean any(String want) {
        return want.isEmpty() || want.equals("-1");
    }

    private static boolean is(JsonObject c, String field, String want) {
        return any(want) || str(c, field).equals(want);
    }

    private static boolean inPriceRange(JsonObject c, String want) {
        if (any(want))
            return true;
        JsonArray bounds = Store.data.getAsJsonObject("price_bounds").getAsJsonArray(want);
        return bounds != null && total(c) >= bounds.get(0).getAsDouble() && total(c) < bounds.get(1).getAsDouble();
    }

    private static boolean hasSpace(JsonObject c, String want) {
        if (any(want))
            return true;
        for (JsonElement s : c.getAsJsonArray("space_ids"))
            if (s.getAsString().equals(want))
                return true;
        return false;
    }

    private static double area(JsonObject c) {
        return c.get("building_area").getAsDouble();
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A per-m² cost part (design, pack) × building_area. */
    private static double cost(JsonObject c, String part) {
        return c.get(part + "_avg_cost").getAsDouble() * area(c);
    }

    /** The case's main materials: item_quantity (per_m2 × area, rounded) at item_price (base_price × material_avg_cost / 100). */
    private static JsonArray materials(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.list("case_materials")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("item_quantity", Math.max(1, Math.round(m.remove("per_m2").getAsDouble() * area(c))));
            m.addProperty("item_price", (double) Math.round(m.remove("base_price").getAsDouble() * c.get("material_avg_cost").getAsDouble() / 100));
            out.add(m);
        }
        return out;
    }

    /** The materials' total: Σ item_price × item_quantity. */
    private static double materialTotal(JsonObject c) {
        double sum = 0;
        for (JsonElement m : materials(c))
            sum += m.getAsJsonObject().get("item_price").getAsDouble() * m.getAsJsonObject().get("item_quantity").getAsDouble();
        return sum;
    }

    /** The price without design: package + materials. */
    private static double total(JsonObject c) {
        return cost(c, "pack") + materialTotal(c);
    }

    /** The half package's items (each share × pack total) under 辅材, 人工 (groups with item_data) and 其他. */
    private static JsonObject halfPackage(JsonObject c) {
        JsonObject out = Store.data.getAsJsonObject("case_pack_items").deepCopy();
        for (Map.Entry<String, JsonElement> part : out.entrySet())
            for (JsonElement item : part.getValue().getAsJsonArray()) {
                JsonObject i = item.getAsJsonObject();
                for (JsonElement leaf : i.has("item_data") ? i.getAsJsonArray("item_data") : single(i))
                    leaf.getAsJsonObject().addProperty("item_price", round2(leaf.getAsJsonObject().remove("share").getAsDouble() * cost(c, "pack")));
            }
        return out;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A case as art_detail gives it: art plus design ({"服务项": [{item_name}]}), half_package and material. */
    static JsonObject detail(JsonObject c, String userId) {
        JsonObject a = art(c, userId);
        JsonArray services = new JsonArray();
        for (JsonElement s : Store.list("case_design_services")) {
            JsonObject item = new JsonObject();
            item.add("item_name", s);
            services.add(item);
        }
        JsonObject design = new JsonObject();
        design.add("服务项", services);
        a.add("design", design);
        a.add("half_package", halfPackage(c));
        a.add("material", materials(c));
        return a;
    }

    /** The cases that pass test, as the app reads them (see art). */
    static JsonArray arts(Predicate<JsonObject> test, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement c : Store.filter("cases", test))
            out.add(art(c.getAsJsonObject(), userId));
        return out;
    }

    /**
     * A case with what is derived from it: art_id, cover image_url (first image), the cost totals
     * (design and pack: per-m² cost × building_area; material: the materials' sum, and its per-m²
     * material_avg_cost), total_price (package + materials) and unit_price, the designer's name
     * and avatar, and fav_status for userId.
     */
    static JsonObject art(JsonObject c, String userId) {
        JsonObject a = c.deepCopy();
        for (String part : new String[]{"design", "pack"})
            a.addProperty(part + "_total_cost", cost(c, part));
        a.addProperty("material_total_cost", materialTotal(c));
        a.addProperty("material_avg_cost", round2(materialTotal(c) / area(c)));
        a.addProperty("art_id", str(c, "id"));
        a.addProperty("image_url", str(c.getAsJsonArray("art_images").get(0), "image_url"));
        a.addProperty("total_price", total(c));
        a.addProperty("unit_price", round2(total(c) / area(c)));
        JsonObject d = Store.find("designers", "id", str(c, "designer_id"));
        a.addProperty("designer_real_name", str(d, "real_name"));
        a.addProperty("head_image_url", str(d, "head_image_url"));
        a.addProperty("fav_status", Store.favStatus(userId, "1", str(c, "id")));
        return a;
    }

    /**
     * The designers that pass test, each with art_count (their cases) and fav_status for userId.
     * No designer_id: the app takes that key as the mark of a favourites row.
     */
    static JsonArray designers(Predicate<JsonObject> test, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.filter("designers", test)) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("art_count", "" + Store.filter("cases", c -> str(c, "designer_id").equals(str(d, "id"))).size());
            d.addProperty("fav_status", Store.favStatus(userId, "2", str(d, "id")));
            out.add(d);
        }
        return out;
    }
}
