// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** api_new/Dictionary: the signed-in user's departments and the medical posts of a department. */
final class DictionaryRoutes {
    private final Store store;

    DictionaryRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api_new/Dictionary/UserFuncStructures", req -> {
            JsonArray out = new JsonArray();
            for (long id : userFuncStructures(req.user())) out.add(store.byId("FuncStructures", id));
            return out;
        });
        // Form "=<FuncStructureID>"; empty = all departments of the user.
        r.post("api_new/Dictionary/MedicalPosts", req -> {
            List<Long> ids = userFuncStructures(req.user());
            String filter = req.value();
            if (filter != null && !filter.trim().isEmpty()) ids = List.of(Long.parseLong(filter.trim()));
            JsonArray out = new JsonArray();
            for (JsonObject mp : store.table("MedicalPosts")) {
                long fsId = Json.num(mp, "FuncStructureID", 0);
                if (!ids.contains(fsId)) continue;
                JsonObject row = mp.deepCopy();
                row.add("FuncStructure", store.byId("FuncStructures", fsId));
                out.add(row);
            }
            return out;
        });
    }

    /** Departments of the user's posts, in post order, each once. */
    private static List<Long> userFuncStructures(JsonObject user) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement p : user.getAsJsonArray("Posts")) {
            long id = Json.num(p.getAsJsonObject(), "FuncStructureID", 0);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }
}
