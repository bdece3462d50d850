// Stand-in for the app's API server, which can't be had: cases (works) and designers.
package stubserver;

import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

final class CaseApi {

    private CaseApi() {
    }

    static void register() {
        // topage, pagesize, and house_type, design_style, price_range, space (category ids; absent or -1: any)
        route("art/query_art_by_condition", r -> page(arts(c -> is(c, "house_shape_id", r.p("house_type"))
                && is(c, "design_style_id", r.p("design_style")) && inPriceRange(c, r.p("price_range"))
                && hasSpace(c, r.p("space")), r.p("user_id")), r));
        // topage, pagesize (user_id, if sent, sets fav_status)
        route("designer/designer_list", r -> page(designers(d -> true, r.p("user_id")), r));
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

    /** A cost part (design, pack, material): its per-m² cost × building_area. */
    private static double cost(JsonObject c, String part) {
        return c.get(part + "_avg_cost").getAsDouble() * c.get("building_area").getAsDouble();
    }

    /** The price without design: package + materials. */
    private static double total(JsonObject c) {
        return cost(c, "pack") + cost(c, "material");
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
     * (per-m² costs × building_area), total_price (package + materials) and unit_price, the
     * designer's name and avatar, and fav_status for userId.
     */
    static JsonObject art(JsonObject c, String userId) {
        JsonObject a = c.deepCopy();
        for (String part : new String[]{"design", "pack", "material"})
            a.addProperty(part + "_total_cost", cost(c, part));
        a.addProperty("art_id", str(c, "id"));
        a.addProperty("image_url", str(c.getAsJsonArray("art_images").get(0), "image_url"));
        a.addProperty("total_price", total(c));
        a.addProperty("unit_price", Math.round(total(c) / c.get("building_area").getAsDouble() * 100) / 100.0);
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
