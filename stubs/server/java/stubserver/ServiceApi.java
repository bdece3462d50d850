// Stand-in for the app's API server, which can't be had: the services tab (counselor, special services)
// and the quotation, priced from the unit prices in services.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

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
        route("service/quotation", ServiceApi::quotation);
    }

    /** A room to price: its 空间 id, floor area and wall area (m²). */
    private static final class Room {
        final String space;
        final double floor, wall;

        Room(String space, double floor, double wall) {
            this.space = space;
            this.floor = floor;
            this.wall = wall;
        }
    }

    private static JsonObject quote() {
        return Store.data.getAsJsonObject("quote");
    }

    /**
     * user_id, type, params. Type 1 (quick): {"area","style","house_type":[quotation_config ids]};
     * the area is split over the rooms the ids count (an id's position in its group + 1) by share.
     * Type 2 (accurate): [{"length","width","height","function_type"}]. resultList: [{total_cost,
     * avg_price, cost_saving, pack_total_cost, pack_avg_price, material_total_cost, half_package,
     * material, recommend_arts}].
     */
    private static Object quotation(Request r) {
        JsonObject q = quote();
        List<Room> rooms = new ArrayList<>();
        double area, factor = 1;
        String style = "";
        JsonElement params;
        try {
            params = JsonParser.parseString(r.p("params"));
        } catch (RuntimeException e) {
            return fail("报价参数有误");
        }
        double h = q.get("height").getAsDouble();
        if ("1".equals(r.p("type")) && params.isJsonObject()) {
            JsonObject p = params.getAsJsonObject();
            area = num(str(p, "area"));
            if (!(area > 0 && area <= 999))
                return fail("面积须大于0且不大于999");
            style = str(p, "style");
            if (!q.getAsJsonObject("style_factor").has(style))
                return fail("请选择风格");
            factor = q.getAsJsonObject("style_factor").get(style).getAsDouble();
            JsonArray ids = p.has("house_type") && p.get("house_type").isJsonArray() ? p.getAsJsonArray("house_type") : new JsonArray();
            List<String[]> shares = new ArrayList<>(); // space, share
            for (JsonElement f : q.getAsJsonArray("quick_fixed"))
                shares.add(new String[]{str(f, "space"), str(f, "share")});
            for (JsonElement id : ids) {
                int n = 0;
                JsonObject kind = null;
                for (JsonElement g : Store.list("quotation_config")) {
                    JsonArray options = g.getAsJsonObject().getAsJsonArray("item_data");
                    for (int i = 0; i < options.size(); i++)
                        if (!id.isJsonNull() && str(options.get(i), "category_id").equals(id.getAsString())) {
                            n = i + 1;
                            kind = q.getAsJsonObject("quick_rooms").getAsJsonObject(str(g, "item_name"));
                        }
                }
                if (kind == null)
                    return fail("请选择房型");
                for (int i = 0; i < n; i++)
                    shares.add(new String[]{str(kind, "space"), str(kind, "share")});
            }
            if (ids.size() == 0)
                return fail("请选择房型");
            double all = 0;
            for (String[] s : shares)
                all += num(s[1]);
            for (String[] s : shares) {
                double floor = area * num(s[1]) / all;
                rooms.add(new Room(s[0], floor, 4 * Math.sqrt(floor) * h));
            }
        } else if ("2".equals(r.p("type")) && params.isJsonArray()) {
            if (params.getAsJsonArray().size() == 0)
                return fail("您还没有添加空间");
            area = 0;
            for (JsonElement e : params.getAsJsonArray()) {
                double l = num(str(e, "length")), w = num(str(e, "width")), rh = num(str(e, "height"));
                String space = str(e, "function_type");
                if (!(l > 0 && l <= 999 && w > 0 && w <= 999) || !hasSpace(space))
                    return fail("空间信息有误，请重新填写");
                rooms.add(new Room(space, l * w, 2 * (l + w) * (rh > 0 ? rh : h)));
                area += l * w;
            }
        } else {
            return fail("报价参数有误");
        }
        return ok(priced(rooms, area, factor, style, r.p("user_id")));
    }

    private static boolean hasSpace(String id) {
        for (JsonElement s : Store.data.getAsJsonObject("category_config").getAsJsonArray("空间"))
            if (str(s, "category_id").equals(id))
                return true;
        return false;
    }

    /** How much of an item's measure the rooms hold (the rooms of its spaces only). */
    private static double measure(JsonElement item, List<Room> rooms) {
        JsonArray spaces = item.getAsJsonObject().getAsJsonArray("spaces");
        double sum = 0;
        for (Room room : rooms) {
            if (spaces != null && !spaces.toString().contains("\"" + room.space + "\""))
                continue;
            String m = str(item, "measure");
            sum += "floor".equals(m) ? room.floor : "wall".equals(m) ? room.wall : 1;
        }
        return sum;
    }

    /** The figures of a quote of rooms with total floor area, at the style's factor. */
    private static JsonArray priced(List<Room> rooms, double area, double factor, String style, String userId) {
        JsonObject q = quote(), half = new JsonObject(), result = new JsonObject();
        double pack = 0, material = 0;
        for (Map.Entry<String, JsonElement> part : q.getAsJsonObject("half_package").entrySet()) {
            String key = "辅材".equals(part.getKey()) ? "material_total_cost" : "labor_total_cost";
            JsonArray out = new JsonArray();
            for (JsonElement g : part.getValue().getAsJsonArray()) {
                // 其他 lists the items themselves, 人工 and 辅材 groups of items
                boolean group = g.getAsJsonObject().has("items");
                JsonArray items = new JsonArray();
                double sum = 0;
                for (JsonElement item : group ? g.getAsJsonObject().getAsJsonArray("items") : single(g)) {
                    double cost = round(measure(item, rooms) * item.getAsJsonObject().get("price").getAsDouble() * factor);
                    if (cost <= 0)
                        continue;
                    JsonObject line = new JsonObject();
                    line.addProperty("sub_project_name", str(item, "name"));
                    line.addProperty(key, cost);
                    items.add(line);
                    sum += cost;
                }
                if (items.size() == 0)
                    continue;
                if (group) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("sub_project_name", str(g, "name"));
                    entry.addProperty(key, round(sum));
                    entry.add("item_data", items);
                    out.add(entry);
                } else {
                    out.addAll(items);
                }
                pack += sum;
            }
            half.add(part.getKey(), out);
        }
        JsonArray materials = new JsonArray();
        for (JsonElement m : q.getAsJsonArray("materials")) {
            double supplies = Math.ceil(measure(m, rooms) - 1e-9), price = round(m.getAsJsonObject().get("price").getAsDouble() * factor);
            if (supplies <= 0)
                continue;
            JsonObject line = new JsonObject();
            line.addProperty("goods_name", str(m, "name"));
            line.addProperty("goods_price", price);
            line.addProperty("supplies", "" + (long) supplies);
            line.addProperty("supplies_unit", str(m, "unit"));
            line.add("goods_images", m.getAsJsonObject().get("images"));
            materials.add(line);
            material += price * supplies;
        }
        double total = round(pack) + round(material);
        result.addProperty("total_cost", round(total));
        result.addProperty("avg_price", round(total / area));
        result.addProperty("cost_saving", round(total * q.get("saving_rate").getAsDouble()));
        result.addProperty("pack_total_cost", round(pack));
        result.addProperty("pack_avg_price", round(pack / area));
        result.addProperty("material_total_cost", round(material));
        result.add("half_package", half);
        result.add("material", materials);
        // the works nearest in price per m², those of the quote's style first
        final double avg = total / area;
        List<JsonObject> arts = new ArrayList<>();
        for (JsonElement a : CaseApi.arts(c -> true, userId))
            arts.add(a.getAsJsonObject());
        arts.sort(Comparator.comparing((JsonObject a) -> !str(a, "design_style_id").equals(style))
                .thenComparingDouble(a -> Math.abs(a.get("unit_price").getAsDouble() - avg)));
        JsonArray recommend = new JsonArray();
        for (int i = 0; i < Math.min(arts.size(), q.get("recommend").getAsInt()); i++)
            recommend.add(arts.get(i));
        result.add("recommend_arts", recommend);
        Store.quotations.incrementAndGet();
        JsonArray list = new JsonArray();
        list.add(result);
        return list;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
