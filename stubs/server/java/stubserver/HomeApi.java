// Stand-in for the app's API server, which can't be had: the home tab (banners, tiles, daily works),
// knowledge stages and articles, and topics.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import stubserver.StubServer.Request;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        // city_id: [{banners, knowledge, quoted}], each the data's home_* items without a city_id or with this one
        route("config/home_config", r -> {
            JsonObject config = new JsonObject();
            for (String part : new String[]{"banners", "knowledge", "quoted"})
                config.add(part, Store.filter("home_" + part, o -> inCity(o, r)));
            JsonArray list = new JsonArray();
            list.add(config);
            return ok(list);
        });
        // user_id, city_id (topage, pagesize if sent): the cases marked recommended
        route("art/daily_recommended_arts", r -> page(CaseApi.arts(c -> c.has("recommended") && c.get("recommended").getAsBoolean(), r.p("user_id")), r));
        // city_id: the decoration stages without a city_id or with this one
        route("knowledge/zx_stage", r -> ok(Store.filter("stages", o -> inCity(o, r))));
        // user_id, topage, pagesize, stage_id: the stage's articles, fav_status for user_id
        route("knowledge/zx_knowledge_list", r -> page(articles(a -> str(a, "stage_id").equals(r.p("stage_id")), r.p("user_id")), r));
        // user_id, topage, pagesize, topic_id: the articles of a knowledge topic (topic_type 2)
        route("topic/knowledge_topic_list", r -> {
            JsonArray items = topic(r, 2);
            return items == null ? fail("专题不存在") : page(articles(a -> items.contains(a.get("id")), r.p("user_id")), r);
        });
        // topage, pagesize, topic_id (user_id if sent): the cases of a works topic (topic_type 1)
        route("topic/art_topic_list", r -> {
            JsonArray items = topic(r, 1);
            return items == null ? fail("专题不存在") : page(CaseApi.arts(c -> items.contains(c.get("id")), r.p("user_id")), r);
        });
    }

    private static boolean inCity(JsonObject o, Request r) {
        return str(o, "city_id").isEmpty() || str(o, "city_id").equals(r.p("city_id"));
    }

    /** The item ids of the topic that param topic_id names, if it is of that type; else null. */
    private static JsonArray topic(Request r, int type) {
        JsonObject t = Store.find("topics", "id", r.p("topic_id"));
        return t == null || t.get("topic_type").getAsInt() != type ? null : t.getAsJsonArray("items");
    }

    /** The articles that pass test, each with fav_status (knowledge favourites, code_type 3) for userId. */
    static JsonArray articles(Predicate<JsonObject> test, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.filter("articles", test)) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("fav_status", Store.favStatus(userId, "3", str(a, "id")));
            out.add(a);
        }
        return out;
    }
}
