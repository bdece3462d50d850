// Stand-in for the app's API server, which can't be had: the services tab (counselor, special services).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonObject;

final class ServiceApi {

    private ServiceApi() {
    }

    static void register() {
        // user_id, city_id: infoMap holds the user's counselor (real_name, title, phone, head_image_url),
        // only the service hotline as phone when logged out (user_id ""); resultList the special services
        route("service/my_service", r -> {
            if (r.p("user_id").isEmpty())
                return ok(Store.list("special_services"), "phone", str(Store.data, "service_hotline"));
            JsonObject u = Store.user(r.p("user_id"));
            if (u == null)
                return fail("用户不存在，请重新登录");
            JsonObject c = Store.find("counselors", "id", str(u, "counselor_id"));
            return ok(Store.list("special_services"), "real_name", str(c, "real_name"), "title", str(c, "title"),
                    "phone", str(c, "phone"), "head_image_url", str(c, "head_image_url"));
        });
    }
}
