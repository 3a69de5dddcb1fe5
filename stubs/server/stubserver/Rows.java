// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Shared helpers of the app routes: ids, paging, dates, saving rows, the signed-in post. */
final class Rows {
    private Rows() {
    }

    /** The id of a "get/delete by id" call: bare form "=123" or a bare JSON number. */
    static long id(Req req) {
        String v = req.value();
        if (v == null) v = req.body;
        v = v == null ? "" : v.trim().replace("\"", "");
        if (v.isEmpty()) throw new ApiError(400, "Не указан идентификатор");
        return Long.parseLong(v);
    }

    /** A form field as a number, or fallback when absent/empty. */
    static long num(Req req, String name, long fallback) {
        String v = text(req, name);
        return v == null ? fallback : Long.parseLong(v);
    }

    /** A form field, null when absent or blank. */
    static String text(Req req, String name) {
        String v = req.field(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    static List<JsonObject> where(Store store, String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table(table)) if (p.test(row)) out.add(row);
        return out;
    }

    static boolean is(JsonObject row, String field, long value) {
        return Json.num(row, field, Long.MIN_VALUE) == value;
    }

    /** A row of the table by ID, or a 400 with the app's message. */
    static JsonObject need(Store store, String table, long id) {
        JsonObject row = store.byId(table, id);
        if (row == null) throw new ApiError(400, "Запись не найдена");
        return row;
    }

    /** The page asked for by the form fields Page/PageSize (1-based), as a bare array. */
    static JsonArray slice(List<JsonObject> rows, Req req) {
        return Json.page(rows, (int) num(req, "Page", 1), (int) num(req, "PageSize", 1000)).getAsJsonArray("Data");
    }

    static JsonObject page(List<JsonObject> rows, Req req) {
        return Json.page(rows, (int) num(req, "Page", 1), (int) num(req, "PageSize", 1000));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** "yyyy-MM-ddTHH:mm:ss" of any ISO-like date text (zone and fraction dropped), for comparing. */
    static String time(String s) {
        if (s == null || s.isEmpty()) return null;
        if (s.length() == 10) return s + "T00:00:00";
        if (s.length() == 16) return s + ":00";
        return s.length() > 19 ? s.substring(0, 19) : s;
    }

    static String day(String s) {
        return s == null || s.length() < 10 ? s : s.substring(0, 10);
    }

    /** Inclusive range check; a missing bound is open. */
    static boolean between(String value, String begin, String end) {
        String v = time(value);
        if (v == null) return false;
        return (begin == null || v.compareTo(time(begin)) >= 0) && (end == null || v.compareTo(time(end)) <= 0);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static Comparator<JsonObject> byText(String field) {
        return Comparator.comparing(r -> {
            String v = Json.str(r, field);
            return v == null ? "" : v;
        });
    }

    /** Drops client helper fields (dateSplit) and nulls, deeply; date-times are stored with seconds, as the server answers them. */
    static JsonObject clean(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull() || e.getKey().equals("dateSplit")) continue;
            if (v.isJsonObject()) v = clean(v.getAsJsonObject());
            else if (v.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement x : v.getAsJsonArray()) a.add(x.isJsonObject() ? clean(x.getAsJsonObject()) : x);
                v = a;
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                    && v.getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d")) {
                v = new com.google.gson.JsonPrimitive(v.getAsString() + ":00");
            }
            out.add(e.getKey(), v);
        }
        return out;
    }

    /** Insert when ID is 0/absent or unknown, else overwrite the stored row's given fields. */
    static JsonObject save(Store store, String table, JsonObject body) {
        JsonObject row = clean(body);
        long id = Json.num(row, "ID", 0);
        JsonObject old = id > 0 ? store.byId(table, id) : null;
        if (old == null) {
            row.remove("ID");
            return store.insert(table, row);
        }
        for (Map.Entry<String, JsonElement> e : row.entrySet()) old.add(e.getKey(), e.getValue());
        return old;
    }

    /** Next free ID of a table, for nested rows kept inside another row. */
    static long nextId(Store store, String counter) {
        JsonObject c = store.root.has("$ids") ? store.root.getAsJsonObject("$ids") : new JsonObject();
        store.root.add("$ids", c);
        long v = c.has(counter) ? c.get(counter).getAsLong() + 1 : 100000;
        c.addProperty(counter, v);
        return v;
    }

    /** Sets row[field] to the dictionary row named by row[field+"ID"] (or removes both when 0/unknown). */
    static void expand(Store store, JsonObject row, String field, String table) {
        long id = Json.num(row, field + "ID", 0);
        JsonObject d = id == 0 ? null : store.byId(table, id);
        if (d == null) {
            row.remove(field);
            if (id == 0) row.remove(field + "ID");
        } else {
            row.add(field, d.deepCopy());
        }
    }

    /** The signed-in user's current post as {"ID", "FullName"} (RegPost/Author/ExecutePost). */
    static JsonObject post(Req req) {
        return Json.obj("ID", req.session().postId, "FullName", Json.str(req.user(), "FullName"));
    }

    /** A post by ID as {"ID","FullName"} from Users (or Doctors), else null. */
    static JsonObject postById(Store store, long postId) {
        for (JsonObject u : store.table("Users")) {
            for (JsonElement p : u.getAsJsonArray("Posts")) {
                if (Json.num(p.getAsJsonObject(), "ID", -1) == postId) {
                    return Json.obj("ID", postId, "FullName", Json.str(u, "FullName"));
                }
            }
        }
        JsonObject d = store.byId("Doctors", postId);
        return d == null ? null : Json.obj("ID", postId, "FullName", Json.str(d, "FullName"));
    }

    static boolean contains(String text, String part) {
        return text != null && text.toLowerCase().contains(part.toLowerCase());
    }
}
