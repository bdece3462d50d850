// Stand-in for the app's API server, which can't be had: the personal centre (counters, messages, sites,
// favourites lists, coupons, bills, budgets, diaries, feedback).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Request;

final class CenterApi {

    private CenterApi() {
    }

    static void register() {
        // user_id ("" when logged out), topage, pagesize. infoMap: quotation_count (all quotes made),
        // unread_msg_count, is_hide_knowledge (1 when the user has a work site: no quote entry needed).
        // resultList: the user's messages (own and to all users), newest first; a call that sends
        // topage is the message list being viewed, so the page it returns counts as read afterwards.
        route("user/message_refresh", r -> {
            String userId = r.p("user_id");
            JsonObject u = Store.user(userId);
            if (!userId.isEmpty() && u == null)
                return fail("用户不存在，请重新登录");
            JsonArray mine = Store.filter("messages", m -> u != null && (str(m, "user_id").isEmpty() || str(m, "user_id").equals(userId)));
            int unread = 0;
            for (JsonElement m : mine)
                unread += Store.read.contains(userId + "/" + str(m, "id")) ? 0 : 1;
            JsonObject reply = page(mine, r, "quotation_count", Store.quotations.get(), "unread_msg_count", unread,
                    "is_hide_knowledge", sites(userId).size() > 0 ? 1 : 0);
            if (!r.p("topage").isEmpty())
                for (JsonElement m : reply.getAsJsonArray("resultList"))
                    Store.read.add(userId + "/" + str(m, "id"));
            return reply;
        });
        // user_id (topage, pagesize if sent): the user's work sites
        route("user/work_site", r -> Store.user(r.p("user_id")) == null ? fail("请先登录") : page(sites(r.p("user_id")), r));
        // user_id, topage, pagesize: the user's favourites of a kind (favorite/save), newest first
        route("favorite/list_art", r -> favourites(r, "1", "cases", c -> CaseApi.art(c, r.p("user_id"))));
        route("favorite/list_designer", r -> favourites(r, "2", "designers", d -> {
            JsonObject o = CaseApi.designers(x -> str(x, "id").equals(str(d, "id")), r.p("user_id")).get(0).getAsJsonObject();
            o.addProperty("designer_id", str(d, "id"));
            return o;
        }));
        route("favorite/list_knowledge", r -> favourites(r, "3", "articles", a -> {
            JsonObject o = a.deepCopy();
            o.addProperty("fav_status", 1);
            return o;
        }));
        // user_id, topage, pagesize: the coupons the user holds (Store.coupons), each its discount with status ("1" used)
        route("discount/list_discount", r -> {
            if (Store.user(r.p("user_id")) == null)
                return fail("请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject t : Store.coupons) {
                if (!str(t, "user_id").equals(r.p("user_id")))
                    continue;
                JsonObject c = Store.find("discounts", "id", str(t, "discount_id")).deepCopy();
                c.addProperty("status", str(t, "status"));
                out.add(c);
            }
            return page(out, r);
        });
        // user_id, order_id (a site of the user), topage, pagesize: the order's payment stages in turn
        route("order/list_bill", r -> site(r) == null ? fail("工地不存在") : page(Store.filter("bills", b -> str(b, "order_id").equals(r.p("order_id"))), r));
        // user_id, order_id, topage, pagesize: the order's diary, newest first
        route("order/list_diary", r -> {
            if (site(r) == null)
                return fail("工地不存在");
            List<JsonElement> d = new ArrayList<>();
            Store.filter("diaries", e -> str(e, "order_id").equals(r.p("order_id"))).forEach(d::add);
            d.sort(Comparator.comparing((JsonElement e) -> Long.parseLong(str(e, "create_time"))).reversed());
            JsonArray out = new JsonArray();
            d.forEach(out::add);
            return page(out, r);
        });
        route("order/list_budget", CenterApi::budget);
        // user_id, content (1 to 100 characters); a test reads the last one as board "feedback:<user_id>"
        route("user/feedback", r -> {
            if (Store.user(r.p("user_id")) == null)
                return fail("请先登录");
            if (r.p("content").isEmpty() || r.p("content").length() > 100)
                return fail("反馈内容须为1-100字");
            Store.board.put("feedback:" + r.p("user_id"), r.p("content"));
            return ok(new JsonArray());
        });
    }

    /** The user's work site with the request's order_id, or null. */
    private static JsonObject site(Request r) {
        JsonArray found = Store.filter("work_sites", s -> str(s, "order_id").equals(r.p("order_id")) && str(s, "user_id").equals(r.p("user_id")));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static Object favourites(Request r, String codeType, String kind, Function<JsonObject, JsonObject> row) {
        if (Store.user(r.p("user_id")) == null)
            return fail("请先登录");
        List<String> codes = new ArrayList<>(Store.favs(r.p("user_id"), codeType));
        Collections.reverse(codes);
        JsonArray out = new JsonArray();
        for (String code : codes)
            if (Store.find(kind, "id", code) != null)
                out.add(row.apply(Store.find(kind, "id", code)));
        return page(out, r);
    }

    /**
     * user_id, order_id: [the order's budget] (empty when it has none yet) with the totals added up from its
     * lines: each half package group's sum, pack (half package), material (goods_price × supplies), total, and
     * per m² of building_area.
     */
    private static Object budget(Request r) {
        if (site(r) == null)
            return fail("工地不存在");
        JsonArray list = new JsonArray();
        JsonObject b = Store.find("budgets", "order_id", r.p("order_id"));
        if (b == null)
            return ok(list);
        b = b.deepCopy();
        double pack = 0, material = 0, area = b.get("building_area").getAsDouble();
        for (Map.Entry<String, JsonElement> part : b.getAsJsonObject("half_package").entrySet()) {
            String key = "辅材".equals(part.getKey()) ? "material_total_cost" : "labor_total_cost";
            for (JsonElement e : part.getValue().getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                if (line.has("item_data")) {
                    double sum = 0;
                    for (JsonElement i : line.getAsJsonArray("item_data"))
                        sum += i.getAsJsonObject().get(key).getAsDouble();
                    line.addProperty(key, sum);
                }
                pack += line.get(key).getAsDouble();
            }
        }
        for (JsonElement m : b.getAsJsonArray("material"))
            material += m.getAsJsonObject().get("goods_price").getAsDouble() * Double.parseDouble(str(m, "supplies"));
        b.addProperty("pack_total_cost", pack);
        b.addProperty("pack_avg_price", Math.round(pack / area * 100) / 100.0);
        b.addProperty("material_total_cost", material);
        b.addProperty("material_avg_price", Math.round(material / area * 100) / 100.0);
        b.addProperty("total_cost", pack + material);
        b.addProperty("avg_price", Math.round((pack + material) / area * 100) / 100.0);
        list.add(b);
        return ok(list);
    }

    static JsonArray sites(String userId) {
        return Store.filter("work_sites", s -> str(s, "user_id").equals(userId));
    }
}
