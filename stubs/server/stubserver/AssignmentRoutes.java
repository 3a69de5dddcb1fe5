// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Assignments (api_new/Assignment) with their records (periods) and result files, and templates
 * (api_new/Template): assignment templates applied to a patient, text templates for records.
 */
final class AssignmentRoutes {
    static final String[] PARTS = {"AssignmentServices", "AssignmentDrugs", "AssignmentDiets", "AssignmentRegimes",
            "AssignmentImmunizations", "AssignmentTransfusions"};
    private final Store store;

    AssignmentRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api_new/Assignment/Assignments", this::list);
        r.post("api_new/Assignment/Assignment", req -> view(Rows.need(store, "Assignments", Rows.id(req))));
        r.post("api_new/Assignment/SaveAssignment", req -> {
            save(req, req.json());
            return null;
        });
        r.post("api_new/Assignment/DeleteAssignment", req -> {
            JsonObject a = Rows.need(store, "Assignments", Rows.id(req));
            boolean executed = false;
            for (JsonObject rec : records(a)) executed |= !"OnExecution".equals(Json.str(rec, "AssignmentRecordStatus"));
            if (!"OnExecution".equals(Json.str(a, "AssignmentStatus")) || executed) {
                throw new ApiError(400, "Удалить можно только назначение на исполнении");
            }
            store.delete("Assignments", Json.num(a, "ID", 0));
            return null;
        });
        r.post("api_new/Assignment/AssignmentRecord", req -> recordView(record(Rows.id(req))));
        r.post("api_new/Assignment/ExecuteAssignment", this::execute);
        r.get("api_new/Assignment/AssignmentResult", req -> {
            JsonObject rec = record(Long.parseLong(req.query("assignmentRecordID")));
            if (!"Executed".equals(Json.str(rec, "AssignmentRecordStatus"))) throw new ApiError(400, "Назначение еще не исполнено");
            JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
            JsonObject post = Rows.postById(store, Json.num(rec, "ExecutePostID", 0));
            return new Blob(Pdf.of("Assignment result", "Assignment " + Json.num(a, "ID", 0) + ": " + Json.str(a, "MedAssignmentName"),
                    "Record " + Json.num(rec, "ID", 0), "Executed " + Json.str(rec, "ExecuteDateTime"),
                    "By " + (post == null ? "" : Json.str(post, "FullName")),
                    "Result: " + (Json.str(rec, "MedicalFinal") == null ? "" : Json.str(rec, "MedicalFinal"))), "application/pdf");
        });
        r.post("api_new/Assignment/SaveEmergencyAssignmentsFromTemplate", req -> {
            JsonObject t = template(Rows.num(req, "TemplateID", 0));
            String kind = Rows.text(req, "AssignmentType");
            long type = "AssignmentLaboratory".equals(kind) ? 10 : "ExecutedDrug".equals(kind) ? 1 : 2;
            fromTemplate(req, t, Rows.num(req, "PatientAdmissionRegisterID", 0), "Emergency", type,
                    Rows.text(req, "AppointDate"), Rows.num(req, "ExecuteMedicalPostID", 0));
            return null;
        });
        r.post("api_new/Assignment/SaveMedicalAssignmentsFromTemplate", req -> {
            JsonObject t = template(Rows.num(req, "TemplateID", 0));
            JsonObject h = Rows.need(store, "MedicalHistories", Rows.num(req, "MedicalHistoryID", 0));
            fromTemplate(req, t, Json.num(h, "PatientAdmissionRegisterID", 0), "Hospital", 0, Rows.text(req, "AppointDate"), 0);
            return null;
        });

        r.post("api_new/Template/Templates", this::templates);
        r.post("api_new/Template/GetDefaultTemplate", req -> {
            long type = Rows.num(req, "MedicalRecordTypeID", 0);
            long form = Rows.num(req, "MedicalFormID", 0);
            for (JsonObject d : store.table("DefaultTemplates")) {
                if (Rows.is(d, "MedicalRecordTypeID", type) && Rows.is(d, "MedicalFormID", form)) return d;
            }
            throw new ApiError(400, "Шаблон по умолчанию не найден");
        });
        // Raw text for record templates (scalar call); a JSON string for default templates (Gson call).
        r.post("api_new/Template/LoadDataFromTemplate", req -> {
            JsonObject t = template(Rows.num(req, "TemplateID", 0));
            String text = Json.str(t, "Text") == null ? "" : Json.str(t, "Text");
            JsonObject h = store.find("MedicalHistories", "PatientAdmissionRegisterID", Rows.num(req, "PatientsAdmissionRegisterID", -1));
            if (h == null) h = store.find("EmergencyRooms", "PatientAdmissionRegisterID", Rows.num(req, "PatientsAdmissionRegisterID", -1));
            text = text.replace("{PersonFullName}", h == null ? "" : Json.str(h, "PersonFullName"))
                    .replace("{Today}", Rows.today());
            return store.find("DefaultTemplates", "TemplateID", Json.num(t, "ID", 0)) != null ? new JsonPrimitive(text) : text;
        });
        r.post("api_new/Template/LaboratoryServices", req -> {
            JsonObject t = template(Rows.id(req));
            JsonArray out = new JsonArray();
            for (JsonObject item : items(t)) {
                JsonObject s = store.byId("ServicesMo", Json.num(item, "ServiceMoID", 0));
                if (s != null) out.add(service(s));
            }
            return out;
        });
    }

    // ---- assignments ----

    /** Form PatientAdmissionRegisterId, AssignmentSources (repeated), MedAssignmentTypeID (one or repeated), Page, PageSize. */
    private Object list(Req req) {
        long par = Rows.num(req, "PatientAdmissionRegisterId", 0);
        List<String> sources = req.fields("AssignmentSources");
        List<String> types = new ArrayList<>();
        for (String t : req.fields("MedAssignmentTypeID")) if (!t.trim().isEmpty()) types.add(t.trim());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.table("Assignments")) {
            if (!Rows.is(a, "PatientAdmissionRegisterID", par)) continue;
            if (!sources.isEmpty() && !sources.contains(Json.str(a, "AssignmentSource"))) continue;
            if (!types.isEmpty() && !types.contains(Json.str(a, "MedAssignmentTypeID"))) continue;
            JsonObject v = view(a);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"ID", "PatientAdmissionRegisterID", "MedAssignmentTypeID", "MedAssignmentType",
                    "MedAssignmentName", "BeginAssignmentDate", "EndAssignmentDate", "AssignmentAppointPostID",
                    "AssignmentAppointPost", "IsCito"}) {
                if (v.has(k)) row.add(k, v.get(k));
            }
            row.addProperty("MedAssignmentStatus", Json.str(a, "AssignmentStatus"));
            rows.add(row);
        }
        rows.sort(Rows.byText("BeginAssignmentDate").reversed());
        return Rows.page(rows, req);
    }

    /** Stores a new assignment (or updates one), numbering its parts and records. */
    JsonObject save(Req req, JsonObject body) {
        JsonObject a = Rows.clean(body);
        long par = Json.num(a, "PatientAdmissionRegisterID", 0);
        if (store.find("MedicalHistories", "PatientAdmissionRegisterID", par) == null
                && store.find("EmergencyRooms", "PatientAdmissionRegisterID", par) == null) {
            throw new ApiError(400, "Пациент не найден");
        }
        if (Json.num(a, "MedAssignmentTypeID", 0) == 0) throw new ApiError(400, "Не указан тип назначения");
        if (Json.str(a, "AssignmentSource") == null) a.addProperty("AssignmentSource", "Hospital");
        if (Json.str(a, "AssignmentStatus") == null) a.addProperty("AssignmentStatus", "OnExecution");
        if (Json.num(a, "AssignmentAppointPostID", 0) == 0) a.addProperty("AssignmentAppointPostID", req.session().postId);
        if (Json.str(a, "BeginAssignmentDate") == null) a.addProperty("BeginAssignmentDate", Rows.now());
        a.remove("ReceiverMo");
        a.remove("AssignmentAppointPost");
        a = Rows.save(store, "Assignments", a);
        long id = Json.num(a, "ID", 0);
        for (String part : PARTS) {
            if (!a.has(part)) continue;
            for (JsonElement e : a.getAsJsonArray(part)) {
                JsonObject p = e.getAsJsonObject();
                if (Json.num(p, "ID", 0) == 0) p.addProperty("ID", Rows.nextId(store, "AssignmentPart"));
                p.addProperty("MedAssignmentID", id);
            }
        }
        long type = Json.num(a, "MedAssignmentTypeID", 0);
        if ((!a.has("AssignmentRecords") || a.getAsJsonArray("AssignmentRecords").size() == 0) && type != 4 && type != 5) {
            JsonArray recs = new JsonArray();
            recs.add(Json.obj("AssignmentRecordStatus", "OnExecution", "AppointDateTime", Json.str(a, "BeginAssignmentDate")));
            a.add("AssignmentRecords", recs);
        }
        if (a.has("AssignmentRecords")) {
            for (JsonElement e : a.getAsJsonArray("AssignmentRecords")) {
                JsonObject rec = e.getAsJsonObject();
                if (Json.num(rec, "ID", 0) == 0) rec.addProperty("ID", Rows.nextId(store, "AssignmentRecord"));
                rec.addProperty("MedAssignmentID", id);
                if (Json.str(rec, "AssignmentRecordStatus") == null) rec.addProperty("AssignmentRecordStatus", "OnExecution");
                if (Json.str(rec, "AppointDateTime") == null) rec.addProperty("AppointDateTime", Json.str(a, "BeginAssignmentDate"));
                if ("Executed".equals(Json.str(rec, "AssignmentRecordStatus"))) stampExecution(req, a, rec);
            }
        }
        return a;
    }

    /** JSON AssignmentRecord (status Executed with its executions), or the form MedAssignmentRecID/ExecuteDateTime/... */
    private Object execute(Req req) {
        JsonObject body = req.field("MedAssignmentRecID") != null
                ? Json.obj("ID", Rows.num(req, "MedAssignmentRecID", 0), "ExecuteDateTime", Rows.text(req, "ExecuteDateTime"),
                "ExecutePostID", Rows.num(req, "ExecutePostID", 0), "ExecuteMedicalPostID", Rows.num(req, "ExecuteMedicalPostID", 0))
                : Rows.clean(req.json());
        JsonObject rec = record(Json.num(body, "ID", 0));
        if (!"OnExecution".equals(Json.str(rec, "AssignmentRecordStatus"))) throw new ApiError(400, "Назначение уже исполнено");
        for (String k : body.keySet()) {
            if (!k.equals("ID") && !k.equals("MedAssignmentID")) rec.add(k, body.get(k));
        }
        if (Json.str(body, "AssignmentRecordStatus") == null || "OnExecution".equals(Json.str(body, "AssignmentRecordStatus"))) rec.addProperty("AssignmentRecordStatus", "Executed");
        if (Json.num(rec, "ExecutePostID", 0) == 0) rec.addProperty("ExecutePostID", req.session().postId);
        JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
        stampExecution(req, a, rec);
        return null;
    }

    private static final String[] EXECUTION_PARTS = {"AssignmentExecutionServices", "AssignmentExecutionDrugs",
            "AssignmentExecutionTransfusions", "AssignmentExecutionImmunizations"};

    /** Numbers the executions of a record, takes used stock, files immunization temperatures; closes the assignment when done. */
    void stampExecution(Req req, JsonObject a, JsonObject rec) {
        long recId = Json.num(rec, "ID", 0);
        rec.addProperty("ExecuteDateTime", Json.str(rec, "ExecuteDateTime") == null ? Rows.now() : Rows.time(Json.str(rec, "ExecuteDateTime")));
        if (Json.num(rec, "ExecutePostID", 0) == 0) rec.addProperty("ExecutePostID", req.session().postId);
        for (String part : EXECUTION_PARTS) {
            if (!rec.has(part)) continue;
            for (JsonElement e : rec.getAsJsonArray(part)) {
                JsonObject x = e.getAsJsonObject();
                if (Json.num(x, "ID", 0) == 0) x.addProperty("ID", Rows.nextId(store, "Execution"));
                x.addProperty("MedAssignmentRecID", recId);
                for (String expanded : new String[]{"AssignmentDrug", "Drug", "AssignmentService", "AssignmentTransfusion",
                        "MedAssignmentImmunization", "TransfusionMethod"}) {
                    x.remove(expanded);
                }
                JsonObject asset = store.byId("Assets", Json.num(x, "AssetID", 0));
                if (asset != null && x.has("DrugCount")) {
                    asset.addProperty("Quantity", Json.get(asset, "Quantity").getAsDouble() - x.get("DrugCount").getAsDouble());
                }
                if (x.has("AssignmentExecutionImmunizationHealthIndicators")) fileIndicators(a, x);
            }
        }
        boolean open = false;
        for (JsonObject r : records(a)) open |= "OnExecution".equals(Json.str(r, "AssignmentRecordStatus"));
        if (!open) a.addProperty("AssignmentStatus", "Executed");
    }

    private void fileIndicators(JsonObject a, JsonObject execution) {
        JsonObject h = store.find("MedicalHistories", "PatientAdmissionRegisterID", Json.num(a, "PatientAdmissionRegisterID", 0));
        for (JsonElement e : execution.getAsJsonArray("AssignmentExecutionImmunizationHealthIndicators")) {
            JsonObject link = e.getAsJsonObject();
            if (Json.num(link, "ID", 0) == 0) link.addProperty("ID", Rows.nextId(store, "Execution"));
            link.addProperty("MedAssignmentExecutionImmunizationID", Json.num(execution, "ID", 0));
            JsonObject phi = link.has("PatientHealthIndicator") ? link.getAsJsonObject("PatientHealthIndicator") : null;
            if (phi == null || h == null) continue;
            if (Json.num(phi, "ID", 0) == 0) phi.addProperty("ID", Rows.nextId(store, "PatientHealthIndicator"));
            if (Json.str(phi, "SourceType") == null) phi.addProperty("SourceType", "Immunization");
            if (Json.str(phi, "HealthIndicatorDateTime") == null) phi.addProperty("HealthIndicatorDateTime", Rows.now());
            link.addProperty("PatientHealthIndicatorID", Json.num(phi, "ID", 0));
            store.insert("HealthIndicators", Json.obj("MedicalHistoryID", Json.num(h, "ID", 0),
                    "PatientHealthIndicatorID", Json.num(phi, "ID", 0), "PatientHealthIndicator", phi.deepCopy()));
        }
    }

    List<JsonObject> records(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null && a.has("AssignmentRecords")) {
            for (JsonElement e : a.getAsJsonArray("AssignmentRecords")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A record (period) of any assignment by its ID. */
    JsonObject record(long id) {
        for (JsonObject a : store.table("Assignments")) {
            for (JsonObject rec : records(a)) if (Rows.is(rec, "ID", id)) return rec;
        }
        throw new ApiError(400, "Запись назначения не найдена");
    }

    private JsonObject part(JsonObject a, String list, long id) {
        if (a == null || !a.has(list)) return null;
        for (JsonElement e : a.getAsJsonArray(list)) if (Rows.is(e.getAsJsonObject(), "ID", id)) return e.getAsJsonObject();
        return null;
    }

    /** The assignment with its dictionary entries, posts and records filled in. */
    JsonObject view(JsonObject stored) {
        JsonObject a = stored.deepCopy();
        if (!a.has("IsCito")) a.addProperty("IsCito", false);
        Rows.expand(store, a, "MedAssignmentType", "MedAssignmentTypes");
        Rows.expand(store, a, "FinanceSource", "FinanceSources");
        Rows.expand(store, a, "MedicalAssignmentRunTime", "MedAssignmentRunTimes");
        JsonObject mo = store.byId("ReceiverMos", Json.num(a, "ReceiverMoID", 0));
        if (mo != null) a.add("ReceiverMo", mo);
        JsonObject appoint = Rows.postById(store, Json.num(a, "AssignmentAppointPostID", 0));
        if (appoint != null) a.add("AssignmentAppointPost", appoint);
        JsonObject performer = Rows.postById(store, Json.num(a, "PerformerPostID", 0));
        if (performer != null) a.add("PerformerPost", performer);
        for (String part : PARTS) {
            if (!a.has(part)) continue;
            for (JsonElement e : a.getAsJsonArray(part)) partView(e.getAsJsonObject());
        }
        if (a.has("AssignmentRecords")) {
            JsonArray recs = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("AssignmentRecords")) recs.add(recordView(e.getAsJsonObject()));
            a.add("AssignmentRecords", recs);
        }
        return a;
    }

    private void partView(JsonObject p) {
        JsonObject s = store.byId("ServicesMo", Json.num(p, "ServiceMoID", 0));
        if (s != null) p.add("ServiceMo", service(s));
        Rows.expand(store, p, "DrugAssignment", "DrugAssignments");
        Rows.expand(store, p, "DrugUseMethod", "DrugUseMethods");
        Rows.expand(store, p, "DietType", "DietTypes");
        Rows.expand(store, p, "RegimeType", "RegimeTypes");
        Rows.expand(store, p, "Transfusion", "Transfusions");
        Rows.expand(store, p, "BloodGroup", "BloodGroups");
        Rows.expand(store, p, "BloodFactor", "BloodFactors");
    }

    /** Services shape: ID, Code, Name, ServiceTypeID, ServiceClassID, LisMaterialTypeID (+ HPostID). */
    static JsonObject service(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"ID", "Code", "Name", "ServiceTypeID", "ServiceClassID", "LisMaterialTypeID", "HPostID"}) {
            if (s.has(k)) o.add(k, s.get(k));
        }
        return o;
    }

    /** The record with its posts and the assignment parts its executions point at. */
    JsonObject recordView(JsonObject stored) {
        JsonObject rec = stored.deepCopy();
        JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
        if ("OnExecution".equals(Json.str(rec, "AssignmentRecordStatus"))) planExecutions(rec, a);
        JsonObject ep = Rows.postById(store, Json.num(rec, "ExecutePostID", 0));
        if (ep != null) rec.add("ExecutePost", ep);
        JsonObject mp = store.byId("MedicalPosts", Json.num(rec, "ExecuteMedicalPostID", 0));
        if (mp != null) {
            JsonObject m = mp.deepCopy();
            m.add("FuncStructure", store.byId("FuncStructures", Json.num(mp, "FuncStructureID", 0)));
            rec.add("ExecuteMedicalPost", m);
        }
        expandExecutions(rec, a, "AssignmentExecutionDrugs", "MedAssignmentDrugID", "AssignmentDrugs", "AssignmentDrug");
        expandExecutions(rec, a, "AssignmentExecutionServices", "MedAssignmentServiceID", "AssignmentServices", "AssignmentService");
        expandExecutions(rec, a, "AssignmentExecutionTransfusions", "MedAssignmentTransfusionID", "AssignmentTransfusions", "AssignmentTransfusion");
        expandExecutions(rec, a, "AssignmentExecutionImmunizations", "MedAssignmentImmunizationID", "AssignmentImmunizations", "MedAssignmentImmunization");
        if (rec.has("AssignmentExecutionDrugs")) {
            for (JsonElement e : rec.getAsJsonArray("AssignmentExecutionDrugs")) Rows.expand(store, e.getAsJsonObject(), "Drug", "Drugs");
        }
        if (rec.has("AssignmentExecutionTransfusions")) {
            for (JsonElement e : rec.getAsJsonArray("AssignmentExecutionTransfusions")) {
                Rows.expand(store, e.getAsJsonObject(), "TransfusionMethod", "TransfusionMethods");
            }
        }
        // A part the record has none of is answered as an empty list.
        for (String part : EXECUTION_PARTS) {
            if (!rec.has(part)) rec.add(part, new JsonArray());
        }
        return rec;
    }

    /** An open record lists what is to be given: one execution (ID 0) per part of the assignment, with the assigned amount. */
    void planExecutions(JsonObject rec, JsonObject a) {
        if (a == null) return;
        String[][] plan = {{"AssignmentDrugs", "AssignmentExecutionDrugs", "MedAssignmentDrugID"},
                {"AssignmentServices", "AssignmentExecutionServices", "MedAssignmentServiceID"},
                {"AssignmentTransfusions", "AssignmentExecutionTransfusions", "MedAssignmentTransfusionID"},
                {"AssignmentImmunizations", "AssignmentExecutionImmunizations", "MedAssignmentImmunizationID"}};
        for (String[] p : plan) {
            if (!a.has(p[0]) || (rec.has(p[1]) && rec.getAsJsonArray(p[1]).size() > 0)) continue;
            JsonArray list = new JsonArray();
            for (JsonElement e : a.getAsJsonArray(p[0])) {
                JsonObject part = e.getAsJsonObject();
                JsonObject x = Json.obj("ID", 0, "MedAssignmentRecID", Json.num(rec, "ID", 0), p[2], Json.num(part, "ID", 0));
                if (p[0].equals("AssignmentDrugs")) {
                    x.add("DrugCount", part.get("Assigned"));
                    x.addProperty("IsPatientOwn", false);
                }
                if (p[0].equals("AssignmentServices")) {
                    x.addProperty("ServiceMoID", Json.num(part, "ServiceMoID", 0));
                    x.add("ExecutionFiles", new JsonArray());
                }
                if (p[0].equals("AssignmentTransfusions")) x.add("Transfused", part.get("Assigned"));
                if (p[0].equals("AssignmentImmunizations")) {
                    x.add("DrugCount", part.get("DrugCount"));
                    x.add("AssignmentExecutionImmunizationHealthIndicators", new JsonArray());
                }
                list.add(x);
            }
            rec.add(p[1], list);
        }
    }

    private void expandExecutions(JsonObject rec, JsonObject a, String list, String idField, String partList, String field) {
        if (!rec.has(list)) return;
        for (JsonElement e : rec.getAsJsonArray(list)) {
            JsonObject x = e.getAsJsonObject();
            JsonObject p = part(a, partList, Json.num(x, idField, 0));
            if (p != null) {
                JsonObject v = p.deepCopy();
                partView(v);
                x.add(field, v);
            }
        }
    }

    // ---- templates ----

    JsonObject template(long id) {
        JsonObject t = store.byId("Templates", id);
        if (t == null) throw new ApiError(400, "Шаблон не найден");
        return t;
    }

    private List<JsonObject> items(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        if (t.has("Items")) for (JsonElement e : t.getAsJsonArray("Items")) out.add(e.getAsJsonObject());
        return out;
    }

    /** Form TemplateScope, TemplateLevel (OrgHealthCare | FuncStructure = my department | User = mine | none), Name part, paging. */
    private Object templates(Req req) {
        String scope = Rows.text(req, "TemplateScope");
        String level = Rows.text(req, "TemplateLevel");
        String name = Rows.text(req, "Name");
        long postId = req.session().postId;
        long fs = Json.num(AuthRoutes.post(req.user(), postId), "FuncStructureID", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.table("Templates")) {
            if (scope != null && !scope.equalsIgnoreCase(Json.str(t, "TemplateScope"))) continue;
            String tl = Json.str(t, "TemplateLevel");
            boolean visible = "OrgHealthCare".equals(tl) || ("FuncStructure".equals(tl) && Rows.is(t, "FuncStructureID", fs))
                    || ("User".equals(tl) && Rows.is(t, "AuthorPostID", postId));
            if (!visible || (level != null && !level.equalsIgnoreCase(tl))) continue;
            if (name != null && !Rows.contains(Json.str(t, "Name"), name)) continue;
            rows.add(Json.obj("ID", Json.num(t, "ID", 0), "Name", Json.str(t, "Name")));
        }
        return Rows.page(rows, req);
    }

    /** Creates one assignment per template item (of the given type, 0 = any) for the patient from AppointDate. */
    private void fromTemplate(Req req, JsonObject t, long par, String source, long type, String appointDate, long medicalPost) {
        String date = appointDate == null ? Rows.now() : Rows.time(appointDate);
        int made = 0;
        for (JsonObject item : items(t)) {
            long itemType = Json.num(item, "MedAssignmentTypeID", 0);
            if (type != 0 && itemType != type) continue;
            JsonObject a = Json.obj("ID", 0, "PatientAdmissionRegisterID", par, "MedAssignmentTypeID", itemType,
                    "AssignmentSource", source, "BeginAssignmentDate", date, "EndAssignmentDate", date,
                    "MedAssignmentName", Json.str(item, "Name"), "MedAssignmentNameRU", Json.str(item, "Name"),
                    "MedAssignmentNameKZ", Json.str(item, "Name"), "FinanceSourceID", Json.num(item, "FinanceSourceID", 0));
            if (item.has("ServiceMoID")) {
                JsonArray services = new JsonArray();
                services.add(Json.obj("ServiceMoID", Json.num(item, "ServiceMoID", 0), "IsResultExpected", true, "IsMain", true));
                a.add("AssignmentServices", services);
            }
            JsonArray recs = new JsonArray();
            JsonObject rec = Json.obj("AppointDateTime", date, "AssignmentRecordStatus", "OnExecution");
            if (item.has("DrugAssignmentID")) {
                JsonArray drugs = new JsonArray();
                drugs.add(Json.obj("ID", Rows.nextId(store, "AssignmentPart"), "DrugAssignmentID", Json.num(item, "DrugAssignmentID", 0),
                        "DrugUseMethodID", Json.num(item, "DrugUseMethodID", 0), "Assigned", Json.get(item, "Assigned").getAsDouble(), "IsMain", true));
                a.add("AssignmentDrugs", drugs);
                if ("Emergency".equals(source) && itemType == 1) {
                    a.addProperty("AssignmentStatus", "Executed");
                    rec.addProperty("AssignmentRecordStatus", "Executed");
                    rec.addProperty("ExecuteMedicalPostID", medicalPost);
                    JsonArray given = new JsonArray();
                    given.add(Json.obj("MedAssignmentDrugID", Json.num(drugs.get(0).getAsJsonObject(), "ID", 0),
                            "DrugID", Json.num(item, "DrugID", 0), "DrugCount", Json.get(item, "Assigned").getAsDouble(), "IsPatientOwn", false));
                    rec.add("AssignmentExecutionDrugs", given);
                }
            }
            if (itemType == 4) a.add("AssignmentDiets", array(Json.obj("DietTypeID", Json.num(item, "DietTypeID", 0), "AllHospitalization", true)));
            if (itemType == 5) a.add("AssignmentRegimes", array(Json.obj("RegimeTypeID", Json.num(item, "RegimeTypeID", 0), "AllHospitalization", true)));
            if (itemType != 4 && itemType != 5) a.add("AssignmentRecords", array(rec));
            save(req, a);
            made++;
        }
        if (made == 0) throw new ApiError(400, "В шаблоне нет назначений этого вида");
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
