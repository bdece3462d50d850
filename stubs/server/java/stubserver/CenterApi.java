// Stand-in for the app's API server, which can't be had: the personal centre (counters, messages, sites).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    }

    static JsonArray sites(String userId) {
        return Store.filter("work_sites", s -> str(s, "user_id").equals(userId));
    }
}
