// Stand-in for the app's API server, which can't be had: client config and update check, cities,
// accounts (login, SMS codes, register, passwords), favourites and push tokens.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.Set;

import stubserver.StubServer.Request;

final class BaseApi {

    private static final Random RANDOM = new Random();
    /** Content lists by favourite code_type. */
    private static final String[] FAV_KINDS = {null, "cases", "designers", "articles"};

    private BaseApi() {
    }

    static void register() {
        route("config/app_config", BaseApi::appConfig);
        route("city/get_city_list", r -> ok(Store.list("cities")));
        route("user/login", BaseApi::login);
        route("message/get_verification_code", BaseApi::sendCode);
        route("user/register", BaseApi::signUp);
        route("user/forgot_password", BaseApi::forgotPassword);
        route("user/update_password", BaseApi::updatePassword);
        route("favorite/save", r -> favorite(r, true));
        route("favorite/cancel", r -> favorite(r, false));
        route("pushinfo/record_token", BaseApi::recordToken);
        route("pushinfo/login_out", BaseApi::pushLogout);
        // the new version's package: deterministic bytes of the stated size
        JsonObject app = Store.data.getAsJsonObject("app");
        final int size = app.get("rsapp_size").getAsInt();
        route(str(app, "rsapp_link").replaceFirst("^https?://[^/]+", ""), r -> {
            byte[] apk = new byte[size];
            for (int i = 0; i < size; i++)
                apk[i] = (byte) (i * 31 + i / 251);
            return apk;
        });
    }

    /** city_id, app_name, app_version, client_type: the filter and quote config, and whether app_version is out of date. */
    private static Object appConfig(Request r) {
        JsonObject config = new JsonObject();
        config.add("category_config", Store.data.get("category_config"));
        config.add("quotation_config", Store.data.get("quotation_config"));
        JsonArray list = new JsonArray();
        list.add(config);
        JsonObject app = Store.data.getAsJsonObject("app");
        if (r.p("app_version").isEmpty() || !older(r.p("app_version"), str(app, "rsapp_version")))
            return ok(list, "has_update", "n");
        return ok(list, "has_update", "y", "update_explain", str(app, "update_explain"),
                "rsapp_link", str(app, "rsapp_link"), "rsapp_version", str(app, "rsapp_version"));
    }

    /** True when dotted version a is below b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0)
                return d < 0;
        }
        return false;
    }

    /** The reply list of login and register: [{user_id, mobile}]. */
    private static JsonArray account(JsonObject u) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", str(u, "user_id"));
        a.addProperty("mobile", str(u, "mobile"));
        JsonArray list = new JsonArray();
        list.add(a);
        return list;
    }

    private static boolean badPassword(String password) {
        return password.length() < 6 || password.length() > 16;
    }

    /** mobile, password. */
    private static Object login(Request r) {
        if (r.p("mobile").isEmpty() || r.p("password").isEmpty())
            return fail("手机号和密码不能为空");
        JsonObject u = Store.userByMobile(r.p("mobile"));
        if (u == null)
            return fail("该手机号尚未注册");
        if (!r.p("password").equals(str(u, "password")))
            return fail("密码错误，请重新输入");
        return ok(account(u));
    }

    /** mobile, opera_type (1 register: mobile must be new, 2 forgotten password: mobile must be known). */
    private static Object sendCode(Request r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1[3-8]\\d{9}"))
            return fail("请输入正确的手机号");
        boolean known = Store.userByMobile(mobile) != null;
        if ("1".equals(r.p("opera_type")) && known)
            return fail("该手机号已注册");
        if ("2".equals(r.p("opera_type")) && !known)
            return fail("该手机号尚未注册");
        // No SMS leaves this stub, where a real server would text the code to the phone. The
        // six-digit code, zero-padded (for example 4821 becomes "004821"), is printed to standard
        // output and kept in Store.codes and on the board under "sms:" plus the mobile. signUp and
        // forgotPassword then remove it from Store.codes only when the same code is sent back.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.codes.put(mobile, code);
        Store.board.put("sms:" + mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return ok(new JsonArray());
    }

    /** mobile, password, verification_code (used up when it matches). */
    private static Object signUp(Request r) {
        String mobile = r.p("mobile"), password = r.p("password");
        if (mobile.isEmpty() || password.isEmpty() || r.p("verification_code").isEmpty())
            return fail("所填信息不能为空");
        if (Store.userByMobile(mobile) != null)
            return fail("该手机号已注册");
        if (badPassword(password))
            return fail("密码长度为6-16位");
        if (!Store.codes.remove(mobile, r.p("verification_code")))
            return fail("验证码错误");
        return ok(account(Store.addUser(mobile, password)));
    }

    /** mobile, password (the new one), verification_code. */
    private static Object forgotPassword(Request r) {
        JsonObject u = Store.userByMobile(r.p("mobile"));
        if (u == null)
            return fail("该手机号尚未注册");
        if (badPassword(r.p("password")))
            return fail("密码长度为6-16位");
        if (!Store.codes.remove(r.p("mobile"), r.p("verification_code")))
            return fail("验证码错误");
        u.addProperty("password", r.p("password"));
        return ok(new JsonArray());
    }

    /** user_id, old_password, new_password. */
    private static Object updatePassword(Request r) {
        JsonObject u = Store.user(r.p("user_id"));
        if (u == null)
            return fail("请先登录");
        if (!r.p("old_password").equals(str(u, "password")))
            return fail("原密码错误");
        if (badPassword(r.p("new_password")))
            return fail("新密码长度为6-16位");
        u.addProperty("password", r.p("new_password"));
        return ok(new JsonArray());
    }

    /** user_id, code, code_type (1 case, 2 designer, 3 knowledge); infoMap.fav_status is the new state. */
    private static Object favorite(Request r, boolean save) {
        if (Store.user(r.p("user_id")) == null)
            return fail("请先登录");
        int type = r.num("code_type", 0);
        if (type < 1 || type >= FAV_KINDS.length || Store.find(FAV_KINDS[type], "id", r.p("code")) == null)
            return fail("收藏的内容不存在");
        Set<String> favs = Store.favs(r.p("user_id"), "" + type);
        if (save)
            favs.add(r.p("code"));
        else
            favs.remove(r.p("code"));
        return ok(new JsonArray(), "fav_status", save ? 1 : 0);
    }

    /** user_id ("" when logged out), token: the install's push id now belongs to that user. */
    private static Object recordToken(Request r) {
        if (r.p("token").isEmpty())
            return fail("推送标识不能为空");
        Store.board.put("push:" + r.p("token"), r.p("user_id"));
        return ok(new JsonArray());
    }

    /** user_id, token: the user logged out on that install. */
    private static Object pushLogout(Request r) {
        if (!Store.board.containsKey("push:" + r.p("token")))
            return fail("推送标识未登记");
        Store.board.put("push:" + r.p("token"), "");
        return ok(new JsonArray());
    }
}
