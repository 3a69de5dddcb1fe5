// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory data: every top-level array of seed.json is a table of JSON rows (changed in place),
 * other top-level values stay in root.
 */
final class Store {
    final JsonObject root;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    Store(Path seed) throws IOException {
        root = JsonParser.parseString(Seed.dates(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First row whose field equals value (numbers compared as text, text case-insensitively). */
    JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            String v = Json.str(row, field);
            if (v != null && value != null && v.equalsIgnoreCase(value.toString())) return row;
        }
        return null;
    }

    JsonObject byId(String table, long id) {
        return find(table, "ID", id);
    }

    /** Adds the row with the next free ID. */
    JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, Json.num(r, "ID", 0));
        row.addProperty("ID", max + 1);
        table(table).add(row);
        return row;
    }

    boolean delete(String table, long id) {
        return table(table).remove(byId(table, id));
    }
}
