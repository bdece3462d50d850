// Stand-in for the app's API server, which can't be had: its content (the data files) and the state
// it keeps in memory (accounts, SMS codes, favourites, push tokens, read messages, quote count, bookings, coupons).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

final class Store {

    /** The content: the top-level keys of every data file, merged. Read-only. */
    static final JsonObject data = new JsonObject();
    /** Accounts by user_id: the data's "users", then registered and changed in memory. */
    static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** SMS codes not yet used, by mobile. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** What tests may ask for: "sms:mobile" the last code issued, "push:token" the user_id holding it. */
    static final Map<String, String> board = new ConcurrentHashMap<>();
    /** Favourite codes by "user_id/code_type" (1 case, 2 designer, 3 knowledge), oldest first. */
    static final Map<String, Set<String>> favs = new ConcurrentHashMap<>();
    /** Messages read, as "user_id/message id". */
    static final Set<String> read = ConcurrentHashMap.newKeySet();
    /** Bookings of a free design (service/reserve), by order_id. */
    static final Map<String, JsonObject> bookings = new ConcurrentHashMap<>();
    /** Coupons users hold, {user_id, discount_id, status ("0" unused, "1" used)}: the data's "user_discounts", then those taken. */
    static final List<JsonObject> coupons = new CopyOnWriteArrayList<>();
    /** Quotes made so far: the data's "quotation_count" plus those made here. */
    static final AtomicInteger quotations = new AtomicInteger();

    private Store() {
    }

    /** Reads a data file, or every *.json file of a folder (a key may appear in one file only; "_" keys are comments). */
    static void load(String path) throws IOException {
        File f = new File(path);
        File[] files = f.isDirectory() ? f.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{f};
        Arrays.sort(files);
        for (File each : files) {
            try (Reader in = new InputStreamReader(new FileInputStream(each), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (e.getKey().startsWith("_"))
                        continue;
                    if (data.has(e.getKey()))
                        throw new IllegalStateException(each + ": key " + e.getKey() + " is in another data file too");
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        for (JsonElement u : list("users"))
            users.put(str(u, "user_id"), u.getAsJsonObject().deepCopy());
        quotations.set(data.get("quotation_count").getAsInt());
        for (JsonElement c : list("user_discounts"))
            coupons.add(c.getAsJsonObject().deepCopy());
    }

    /** The data's array under key (empty when there is none). */
    static JsonArray list(String key) {
        JsonElement e = data.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** The items of list(key) that pass test. */
    static JsonArray filter(String key, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key))
            if (test.test(e.getAsJsonObject()))
                out.add(e);
        return out;
    }

    /** The first item of list(key) whose field equals value, or null. */
    static JsonObject find(String key, String field, String value) {
        JsonArray found = filter(key, o -> str(o, field).equals(value));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The field's text, "" when absent or null. */
    static String str(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static JsonObject user(String userId) {
        return users.get(userId);
    }

    static JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values())
            if (str(u, "mobile").equals(mobile))
                return u;
        return null;
    }

    /** A new account with the next user_id and a counselor taken in turn. */
    static synchronized JsonObject addUser(String mobile, String password) {
        int id = 10000;
        for (String k : users.keySet())
            id = Math.max(id, Integer.parseInt(k));
        JsonArray counselors = list("counselors");
        JsonObject u = new JsonObject();
        u.addProperty("user_id", "" + (id + 1));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("counselor_id", str(counselors.get(users.size() % counselors.size()), "id"));
        users.put("" + (id + 1), u);
        return u;
    }

    /** The user's favourite codes of a type, oldest first (live, thread-safe). */
    static Set<String> favs(String userId, String codeType) {
        return favs.computeIfAbsent(userId + "/" + codeType, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** 1 when the user has the item among the favourites of that type, else 0. */
    static int favStatus(String userId, String codeType, String code) {
        return favs(userId, codeType).contains(code) ? 1 : 0;
    }
}
