// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultations (api_new/Inspection): the records of consultation-service assignments (ServiceTypeID 1),
 * listed for the consultant's post type, created manually, executed with a conclusion.
 */
final class InspectionRoutes {
    private final Store store;
    private final AssignmentRoutes assignments;

    InspectionRoutes(Store store, AssignmentRoutes assignments) {
        this.store = store;
        this.assignments = assignments;
    }

    void register(Router r) {
        // JSON InspectionsParams {BeginDate, EndDate, hPostID, ExecuteType All|Executed|NotExecuted, Patient, Page, PageSize}.
        r.post("api_new/Inspection/Inspections", req -> {
            JsonObject q = req.json();
            long hPost = Json.num(q, "hPostID", 0);
            String type = Json.str(q, "ExecuteType");
            String patient = Json.str(q, "Patient");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject[] ar : consultations()) {
                JsonObject a = ar[0], rec = ar[1], service = ar[2];
                if (hPost != 0 && !Rows.is(service, "HPostID", hPost)) continue;
                if (!Rows.between(Json.str(rec, "AppointDateTime"), Json.str(q, "BeginDate"), Json.str(q, "EndDate"))) continue;
                boolean executed = "Executed".equals(Json.str(rec, "AssignmentRecordStatus"));
                if ("Executed".equalsIgnoreCase(type) && !executed || "NotExecuted".equalsIgnoreCase(type) && executed) continue;
                JsonObject p = person(a);
                if (patient != null && !patient.isEmpty() && !Rows.contains(Json.str(p, "PersonFullName"), patient)
                        && !Rows.contains(Json.str(p, "HistoryNumber"), patient)) continue;
                JsonObject appoint = Rows.postById(store, Json.num(a, "AssignmentAppointPostID", 0));
                JsonObject mo = store.byId("ReceiverMos", Json.num(a, "ReceiverMoID", 0));
                JsonObject fs = store.byId("FuncStructures", Json.num(p, "FuncStructureID", 0));
                JsonObject row = Json.obj("ID", Json.num(rec, "ID", 0), "AssignmentMoName", mo == null ? null : Json.str(mo, "ShortName"),
                        "AssignmentPostName", appoint == null ? null : Json.str(appoint, "FullName"),
                        "MedAssignmentParent", Json.num(a, "ID", 0), "HistoryNumber", Json.str(p, "HistoryNumber"),
                        "FuncStructureName", fs == null ? null : Json.str(fs, "Name"), "ServiceName", Json.str(service, "Name"),
                        "AppointDateTime", Json.str(rec, "AppointDateTime"), "PersonFullName", Json.str(p, "PersonFullName"),
                        "PersonBirthDate", Json.str(p, "PersonBirthDate"), "PersonSexID", Json.num(p, "PersonSexID", Json.num(p, "PersonSex", 0)),
                        "IsCito", Json.get(a, "IsCito") != null && Json.get(a, "IsCito").getAsBoolean(), "IsClosed", executed);
                if (executed) row.addProperty("ExecuteDateTime", Json.str(rec, "ExecuteDateTime"));
                rows.add(row);
            }
            rows.sort(Rows.byText("AppointDateTime").reversed());
            return Json.page(rows, (int) Json.num(q, "Page", 1), (int) Json.num(q, "PageSize", 20));
        });
        r.post("api_new/Inspection/Inspection", req -> inspection(assignments.record(Rows.id(req))));
        // Form "=<MedicalHistoryID>": a new consultation assignment to fill in and send to saveInspection.
        r.post("api_new/Inspection/CreateInspection", req -> {
            JsonObject h = Rows.need(store, "MedicalHistories", Long.parseLong(req.value().trim()));
            JsonObject post = AuthRoutes.post(req.user(), req.session().postId);
            return Json.obj("ID", 0, "PatientAdmissionRegisterID", Json.num(h, "PatientAdmissionRegisterID", 0),
                    "MedAssignmentTypeID", 2, "AssignmentSource", "Inspection", "AssignmentStatus", "OnExecution",
                    "AssignmentAppointPostID", req.session().postId, "PerformerPostID", req.session().postId,
                    "PerformerFuncStructureID", Json.num(post, "FuncStructureID", 0), "ReceiverMoID", 1, "FinanceSourceID", 11,
                    "IsCito", false);
        });
        // JSON SingleAssignmentData: stores it; answers the ID of its record as a bare number.
        r.post("api_new/inspection/saveInspection", req -> {
            JsonObject a = assignments.save(req, req.json());
            if (Json.str(a, "MedAssignmentName") == null) a.addProperty("MedAssignmentName", Json.str(a, "MedAssignmentNameRU"));
            JsonObject rec = assignments.records(a).get(0);
            // The form sends "yyyy-MM-ddTHH:mm"; stored with seconds, as every reader parses it.
            rec.addProperty("AppointDateTime", Rows.time(Json.str(rec, "AppointDateTime")));
            return new JsonPrimitive(Json.num(rec, "ID", 0));
        });
        // JSON InspectionsExecutionData: closes the record with the conclusion; the conclusion goes to the medical records.
        r.post("api_new/Inspection/ExecuteInspection", req -> {
            JsonObject body = Rows.clean(req.json());
            JsonObject rec = assignments.record(Json.num(body, "MedAssignmentRecID", Json.num(body, "ID", 0)));
            if (!"OnExecution".equals(Json.str(rec, "AssignmentRecordStatus"))) throw new ApiError(400, "Консультация уже проведена");
            if (Json.str(body, "Record") == null || Json.str(body, "Record").trim().isEmpty()) throw new ApiError(400, "Не заполнено заключение");
            JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
            JsonObject given = body.has("AssignmentRecord") ? body.getAsJsonObject("AssignmentRecord") : new JsonObject();
            if (given.has("AssignmentExecutionDrugs")) rec.add("AssignmentExecutionDrugs", given.get("AssignmentExecutionDrugs"));
            assignments.planExecutions(rec, a);
            rec.addProperty("AssignmentRecordStatus", "Executed");
            rec.addProperty("ExecuteDateTime", Json.str(body, "ExecuteDateTime") == null ? Rows.now() : Rows.time(Json.str(body, "ExecuteDateTime")));
            rec.addProperty("ExecutePostID", Json.num(body, "ExecutePostID", req.session().postId));
            if (Json.num(body, "ExecuteMedicalPostID", 0) != 0) rec.addProperty("ExecuteMedicalPostID", Json.num(body, "ExecuteMedicalPostID", 0));
            rec.addProperty("Record", Json.str(body, "Record"));
            if (Json.str(body, "MedicalFinal") != null) rec.addProperty("MedicalFinal", Json.str(body, "MedicalFinal"));
            if (Json.num(body, "MedicalEquipmentID", 0) != 0) rec.addProperty("MedicalEquipmentID", Json.num(body, "MedicalEquipmentID", 0));
            if (Json.num(body, "DurationMinute", 0) != 0) rec.addProperty("DurationMinute", Json.num(body, "DurationMinute", 0));
            assignments.stampExecution(req, a, rec);
            JsonObject author = Rows.postById(store, Json.num(rec, "ExecutePostID", 0));
            store.insert("MedicalRecords", Json.obj("PatientAdmissionRegisterID", Json.num(a, "PatientAdmissionRegisterID", 0),
                    "MedicalRecordTypeID", 30, "MedicalRecordID", Rows.nextId(store, "MedicalRecord"),
                    "RegDateTime", Json.str(rec, "ExecuteDateTime"),
                    "MedicalRecord", Json.obj("Record", Json.str(body, "Record"), "MedicalFinal", Json.str(body, "MedicalFinal"),
                            "RegDateTime", Json.str(rec, "ExecuteDateTime"), "RegPostID", Json.num(rec, "ExecutePostID", 0), "RegPost", author)));
            JsonObject added = store.table("MedicalRecords").get(store.table("MedicalRecords").size() - 1);
            added.getAsJsonObject("MedicalRecord").addProperty("ID", Json.num(added, "MedicalRecordID", 0));
            return null;
        });
        // The consultation services the signed-in post performs.
        r.post("api_new/Inspection/ServicesMO", req -> {
            long hPost = Json.num(AuthRoutes.post(req.user(), req.session().postId), "HPostID", 0);
            JsonArray out = new JsonArray();
            for (JsonObject s : store.table("ServicesMo")) {
                if (Rows.is(s, "ServiceTypeID", 1) && Rows.is(s, "HPostID", hPost)) out.add(Json.obj("ID", Json.num(s, "ID", 0), "Name", Json.str(s, "Name")));
            }
            return out;
        });
        // Form serviceMoID: the equipment usable for that service.
        r.post("api_new/Inventory/ServiceMedicalEquipments", req -> {
            long service = Rows.num(req, "serviceMoID", 0);
            JsonArray out = new JsonArray();
            for (JsonObject e : store.table("MedicalEquipments")) {
                boolean fits = false;
                for (JsonElement id : e.getAsJsonArray("ServiceMoIDs")) fits |= id.getAsLong() == service;
                if (fits) out.add(Json.obj("ID", Json.num(e, "ID", 0), "Name", Json.str(e, "Name")));
            }
            return out;
        });
    }

    /** [assignment, record, service] of every record of a consultation service. */
    private List<JsonObject[]> consultations() {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject a : store.table("Assignments")) {
            JsonObject service = mainService(a);
            if (service == null || !Rows.is(service, "ServiceTypeID", 1)) continue;
            for (JsonObject rec : assignments.records(a)) out.add(new JsonObject[]{a, rec, service});
        }
        return out;
    }

    private JsonObject mainService(JsonObject a) {
        if (!a.has("AssignmentServices") || a.getAsJsonArray("AssignmentServices").size() == 0) return null;
        return store.byId("ServicesMo", Json.num(a.getAsJsonArray("AssignmentServices").get(0).getAsJsonObject(), "ServiceMoID", 0));
    }

    /** The patient of an assignment: the inpatient history, else the emergency-room register. */
    private JsonObject person(JsonObject a) {
        long par = Json.num(a, "PatientAdmissionRegisterID", 0);
        JsonObject h = store.find("MedicalHistories", "PatientAdmissionRegisterID", par);
        return h != null ? h : store.find("EmergencyRooms", "PatientAdmissionRegisterID", par);
    }

    private JsonObject inspection(JsonObject rec) {
        JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
        JsonObject service = mainService(a);
        if (service == null || !Rows.is(service, "ServiceTypeID", 1)) throw new ApiError(400, "Консультация не найдена");
        JsonObject p = person(a);
        JsonObject appoint = Rows.postById(store, Json.num(a, "AssignmentAppointPostID", 0));
        JsonObject fs = store.byId("FuncStructures", Json.num(p, "FuncStructureID", 0));
        JsonObject equipment = store.byId("MedicalEquipments", Json.num(rec, "MedicalEquipmentID", 0));
        boolean executed = "Executed".equals(Json.str(rec, "AssignmentRecordStatus"));
        JsonObject o = Json.obj("ID", Json.num(rec, "ID", 0), "PatientAdmissionRegisterID", Json.num(a, "PatientAdmissionRegisterID", 0),
                "MedAssignmentRecID", Json.num(rec, "ID", 0), "AppointDateTime", Json.str(rec, "AppointDateTime"),
                "AppointPostID", Json.num(a, "AssignmentAppointPostID", 0), "MedAssignmentStatusID", executed ? 3 : 1,
                "AdditionalInfo", Json.str(a, "AdditionalInfo"), "AssignmentRecord", assignments.recordView(rec),
                "PatientFullName", Json.str(p, "PersonFullName"), "PatientBirthDate", Json.str(p, "PersonBirthDate"),
                "PatientAddress", Json.str(p, "Address"), "AppointPostFullName", appoint == null ? null : Json.str(appoint, "FullName"),
                "ServiceName", Json.str(service, "Name"), "Record", Json.str(rec, "Record"), "MedicalFinal", Json.str(rec, "MedicalFinal"),
                "MedicalEquipmentID", equipment == null ? null : Json.num(equipment, "ID", 0),
                "MedicalEquipmentName", equipment == null ? null : Json.str(equipment, "Name"),
                "IsCito", Json.get(a, "IsCito") != null && Json.get(a, "IsCito").getAsBoolean(),
                "DurationMinute", Json.num(rec, "DurationMinute", 30), "HistoryNumber", Json.str(p, "HistoryNumber"),
                "HospitalDate", Json.str(p, "HospitalDate"), "FuncStructureName", fs == null ? null : Json.str(fs, "Name"));
        if (executed) {
            o.addProperty("ExecuteDateTime", Json.str(rec, "ExecuteDateTime"));
            o.addProperty("RegDateTime", Json.str(rec, "ExecuteDateTime"));
            o.addProperty("ExecutePostID", Json.num(rec, "ExecutePostID", 0));
            o.addProperty("ExecuteMedicalPostID", Json.num(rec, "ExecuteMedicalPostID", 0));
        }
        return Rows.clean(o);
    }
}
