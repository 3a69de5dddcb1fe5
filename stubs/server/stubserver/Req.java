// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request: JSON or form body (incl. the bare "=value" form), query, and the signed-in user. */
final class Req {
    final HttpExchange ex;
    final String body;
    final byte[] raw;
    private final Store store;
    private final Auth auth;
    private final Map<String, List<String>> form;
    private final Map<String, List<String>> query;

    Req(HttpExchange ex, Store store, Auth auth) throws IOException {
        this.ex = ex;
        this.store = store;
        this.auth = auth;
        this.raw = ex.getRequestBody().readAllBytes();
        this.body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        form = parse(type != null && type.startsWith("application/x-www-form-urlencoded") ? body : "");
        query = parse(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, List<String>> parse(String text) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    JsonElement jsonBody() {
        return body.trim().isEmpty() ? null : JsonParser.parseString(body);
    }

    /** The JSON object body, or an empty object. */
    JsonObject json() {
        JsonElement e = jsonBody();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** All values of a form field (repeated keys), by case-insensitive name. */
    List<String> fields(String name) {
        return form.getOrDefault(name.toLowerCase(), new ArrayList<>());
    }

    String field(String name) {
        List<String> v = fields(name);
        return v.isEmpty() ? null : v.get(0);
    }

    /** The bare "=value" form body ([FromBody] id). */
    String value() {
        return field("");
    }

    String query(String name) {
        List<String> v = query.get(name.toLowerCase());
        return v == null ? null : v.get(0);
    }

    Auth.Session session() {
        Auth.Session s = auth.check(ex.getRequestHeaders().getFirst("Authorization"));
        if (s == null) throw new ApiError(401, "Authorization has been denied for this request.");
        return s;
    }

    /** The signed-in user's row in Users. */
    JsonObject user() {
        return store.find("Users", "UserName", session().userName);
    }
}
