// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Shared JSON helpers: case-insensitive reads (as ASP.NET binds), error bodies, pages, sending. */
final class Json {
    static final Gson GSON = new Gson();

    private Json() {
    }

    static JsonElement get(JsonObject o, String name) {
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue().isJsonNull() ? null : e.getValue();
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = get(o, name);
        return e == null ? null : e.getAsString();
    }

    static long num(JsonObject o, String name, long fallback) {
        JsonElement e = get(o, name);
        return e == null ? fallback : e.getAsLong();
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** Both readers the app has: {"Message":x} and {"message":"{\"Message\":x}"}. */
    static JsonObject error(String message) {
        return obj("Message", message, "message", obj("Message", message).toString());
    }

    /** One page (1-based) as {"Data":[...],"Total":n}. */
    static JsonObject page(List<? extends JsonElement> rows, int page, int pageSize) {
        JsonArray data = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) data.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("Data", data);
        o.addProperty("Total", rows.size());
        return o;
    }

    /** null = empty body; String = raw text; byte[] = file; anything else = JSON. */
    static void send(HttpExchange ex, int status, Object result) throws IOException {
        if (result == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes;
        String type;
        if (result instanceof Blob) {
            bytes = ((Blob) result).bytes;
            type = ((Blob) result).type;
        } else if (result instanceof byte[]) {
            bytes = (byte[]) result;
            type = "application/octet-stream";
        } else if (result instanceof String) {
            bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = GSON.toJson(result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result))
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
