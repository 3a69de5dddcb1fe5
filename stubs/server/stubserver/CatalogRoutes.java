// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** api_new/Dictionary lists used by the assignment forms, and the stock lots of a drug (Inventory/GetAssets). */
final class CatalogRoutes {
    private final Store store;

    CatalogRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        for (String table : new String[]{"DrugUseMethods", "ImmunizationUseMethods", "DietTypes", "RegimeTypes",
                "ImmunizationTypes", "TransfusionMethods", "TraumaTypes", "ServiceTypes"}) {
            r.post("api_new/Dictionary/" + table, req -> Rows.array(store.table(table)));
        }
        // Form Name | Code (part of either), Types (repeated ServiceTypeID), OrgHealthCareID.
        r.post("api_new/Dictionary/ServicesMo", req -> {
            String name = Rows.text(req, "Name");
            String code = Rows.text(req, "Code");
            List<String> types = req.fields("Types");
            long org = Rows.num(req, "OrgHealthCareID", 0);
            JsonArray out = new JsonArray();
            for (JsonObject s : store.table("ServicesMo")) {
                if (name != null && !Rows.contains(Json.str(s, "Name"), name)) continue;
                if (code != null && !Rows.contains(Json.str(s, "Code"), code)) continue;
                if (!types.isEmpty() && !types.contains(Json.str(s, "ServiceTypeID"))) continue;
                if (org != 0 && !Rows.is(s, "OrgHealthCareID", org)) continue;
                JsonObject o = s.deepCopy();
                Rows.expand(store, o, "ServiceType", "ServiceTypes");
                out.add(o);
            }
            return out;
        });
        // Form HPostID: the doctors holding that post type.
        r.post("api_new/Dictionary/DoctorPosts", req -> {
            long hPost = Rows.num(req, "HPostID", 0);
            JsonArray out = new JsonArray();
            for (JsonObject d : store.table("Doctors")) {
                if (hPost == 0 || Rows.is(d, "HPostID", hPost)) out.add(Json.obj("ID", Json.num(d, "ID", 0), "FullName", Json.str(d, "FullName")));
            }
            return out;
        });
        r.post("api_new/Dictionary/Posts", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : store.table("HPosts")) out.add(p);
            return out;
        });
        // Form "=text": drug assignments (international names) containing the text.
        r.post("api_new/Dictionary/DrugAssignments", req -> {
            String text = req.value() == null ? "" : req.value().trim();
            return Rows.array(Rows.where(store, "DrugAssignments", d -> Rows.contains(Json.str(d, "FullName"), text)));
        });
        // Form Name (trade name part) | DrugAssignmentID | ImmunizationTypeID.
        r.post("api_new/Dictionary/Drugs", req -> {
            String name = Rows.text(req, "Name");
            long da = Rows.num(req, "DrugAssignmentID", 0);
            long it = Rows.num(req, "ImmunizationTypeID", 0);
            return Rows.array(Rows.where(store, "Drugs", d ->
                    (name == null || Rows.contains(Json.str(d, "FullName"), name))
                            && (da == 0 || Rows.is(d, "DrugAssignmentID", da))
                            && (it == 0 || Rows.is(d, "ImmunizationTypeID", it))));
        });
        // Empty body = top-level sources; "=<id>" = the children of that source.
        r.post("api_new/Dictionary/MoFinanceSources", req -> {
            String parent = req.value();
            long p = parent == null || parent.trim().isEmpty() ? 0 : Long.parseLong(parent.trim());
            return Rows.array(Rows.where(store, "FinanceSources", f -> Json.num(f, "ParentID", 0) == p));
        });
        r.post("api_new/Dictionary/ReceiverMos", req -> Rows.array(store.table("ReceiverMos")));
        r.post("api_new/Dictionary/ServiceClasses", req -> {
            long parent = Rows.id(req);
            return Rows.array(Rows.where(store, "ServiceClasses", c -> Json.num(c, "ParentID", 0) == parent));
        });
        // JSON {drugID, medicalPostID, FuncStructureID}: lots of the drug in stock at that post/department.
        r.post("api_new/Inventory/GetAssets", req -> {
            JsonObject body = req.json();
            long drug = Json.num(body, "drugID", 0);
            long post = Json.num(body, "medicalPostID", 0);
            long fs = Json.num(body, "FuncStructureID", 0);
            JsonArray out = new JsonArray();
            for (JsonObject a : store.table("Assets")) {
                if (!Rows.is(a, "DrugID", drug) || Json.num(a, "Quantity", 0) <= 0) continue;
                if (post != 0 && !Rows.is(a, "MedicalPostID", post)) continue;
                if (fs != 0 && !Rows.is(a, "FuncStructureID", fs)) continue;
                out.add(Json.obj("ID", Json.num(a, "ID", 0), "PackageTypeID", Json.num(a, "PackageTypeID", 0),
                        "Name", Json.str(a, "Name"), "PackageTypeName", Json.str(a, "PackageTypeName")));
            }
            return out;
        });
    }
}
