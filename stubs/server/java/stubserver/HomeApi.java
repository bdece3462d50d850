// Stand-in for the app's API server, which can't be had: the home tab (banners, tiles, daily works).
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        // city_id: [{banners, knowledge, quoted}], each the data's home_* items without a city_id or with this one
        route("config/home_config", r -> {
            JsonObject config = new JsonObject();
            for (String part : new String[]{"banners", "knowledge", "quoted"})
                config.add(part, Store.filter("home_" + part, o -> str(o, "city_id").isEmpty() || str(o, "city_id").equals(r.p("city_id"))));
            JsonArray list = new JsonArray();
            list.add(config);
            return ok(list);
        });
        // user_id, city_id (topage, pagesize if sent): the cases marked recommended
        route("art/daily_recommended_arts", r -> page(CaseApi.arts(c -> c.has("recommended") && c.get("recommended").getAsBoolean(), r.p("user_id")), r));
    }
}
