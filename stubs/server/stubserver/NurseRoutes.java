// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The nurse's shift: tasks (the open records of hospital assignments), vital-sign slots from each patient's
 * measuring schedule (HealthIndicatorSettings), rooms, bed profiles, placing and transferring patients.
 */
final class NurseRoutes {
    private static final String[] TASK_TYPES = {"", "Drug", "Service", "Manipulation", "", "", "", "", "Transfusion", "", "Laboratory", "Immunization"};
    private final Store store;
    private final DoctorRoutes doctor;
    private final AssignmentRoutes assignments;

    NurseRoutes(Store store, DoctorRoutes doctor, AssignmentRoutes assignments) {
        this.store = store;
        this.doctor = doctor;
        this.assignments = assignments;
    }

    void register(Router r) {
        r.post("api_new/AssignmentTask/AssignmentTasks", req -> {
            long fs = Rows.num(req, "FuncStructureID", 0);
            long medicalPost = Rows.num(req, "MedicalPostID", 0);
            long room = Rows.num(req, "RoomID", 0);
            String type = Rows.text(req, "MedAssignmentTypeID");
            String patient = Rows.text(req, "Patient");
            String status = Rows.text(req, "Status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : tasks(Rows.text(req, "BeginDate"), Rows.text(req, "EndDate"))) {
                JsonObject h = store.byId("MedicalHistories", Json.num(t, "MedicalHistoryID", 0));
                if (fs != 0 && !Rows.is(h, "FuncStructureID", fs)) continue;
                if (medicalPost != 0 && !doctor.inMedicalPost(h, medicalPost)) continue;
                if (room != 0 && !Rows.is(h, "RoomFStructID", room)) continue;
                if (type != null && !type.equals(Json.str(t, "MedAssignmentTypeID"))) continue;
                if (!DoctorRoutes.matches(h, patient)) continue;
                boolean executed = Json.str(t, "ExecuteDateTime") != null;
                if ("NotExecuted".equalsIgnoreCase(status) && executed || "Executed".equalsIgnoreCase(status) && !executed) continue;
                rows.add(t);
            }
            return Rows.page(rows, req);
        });
        r.post("api_new/AssignmentTask/AssignmentTask", req -> task(assignments.record(Rows.id(req))));
        r.post("api_new/AssignmentTask/LastNotExecutedAssignmentTask", req -> {
            long mh = Rows.id(req);
            JsonObject last = null;
            for (JsonObject t : tasks(null, null)) {
                if (Rows.is(t, "MedicalHistoryID", mh) && Json.str(t, "ExecuteDateTime") == null) last = t;
            }
            if (last == null) throw new ApiError(400, "Нет неисполненных задач");
            return last;
        });
        r.post("api_new/AssignmentTask/AssignmentTaskCount", req -> {
            long mh = Rows.num(req, "MedicalHistoryID", 0);
            int all = 0, executed = 0, overdue = 0;
            for (JsonObject t : tasks(Rows.text(req, "BeginDate"), Rows.text(req, "EndDate"))) {
                if (!Rows.is(t, "MedicalHistoryID", mh)) continue;
                all++;
                if (Json.str(t, "ExecuteDateTime") != null) executed++;
                else if (Rows.time(Json.str(t, "AppointDateTime")).compareTo(Rows.now()) < 0) overdue++;
            }
            return Json.obj("AllTaskCount", all, "ExecutedTaskCount", executed, "WaitingTaskCount", all - executed - overdue, "OverdueTaskCount", overdue);
        });
        // JSON {ID: task (= record) ID, ExecuteDate: "<date>T<HH:mm>"}.
        r.post("api_new/AssignmentTask/ExecuteAssignmentTask", req -> {
            JsonObject body = req.json();
            JsonObject rec = assignments.record(Json.num(body, "ID", 0));
            if (!"OnExecution".equals(Json.str(rec, "AssignmentRecordStatus"))) throw new ApiError(400, "Задача уже исполнена");
            JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
            JsonObject h = store.find("MedicalHistories", "PatientAdmissionRegisterID", Json.num(a, "PatientAdmissionRegisterID", 0));
            JsonObject room = store.byId("Rooms", Json.num(h, "RoomFStructID", 0));
            rec.addProperty("AssignmentRecordStatus", "Executed");
            rec.addProperty("ExecuteDateTime", Rows.time(Json.str(body, "ExecuteDate")));
            rec.addProperty("ExecutePostID", req.session().postId);
            if (room != null) rec.addProperty("ExecuteMedicalPostID", Json.num(room, "MedicalPostID", 0));
            assignments.stampExecution(req, a, rec);
            return null;
        });

        r.post("api_new/HealthIndicator/EmptyHealthIndicators", req -> {
            long fs = Rows.num(req, "FuncStructureID", 0);
            long medicalPost = Rows.num(req, "MedicalPostID", 0);
            long room = Rows.num(req, "RoomID", 0);
            String patient = Rows.text(req, "Patient");
            String source = Rows.text(req, "SourceType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : store.table("MedicalHistories")) {
                if (fs != 0 && !Rows.is(h, "FuncStructureID", fs)) continue;
                if (medicalPost != 0 && !doctor.inMedicalPost(h, medicalPost)) continue;
                if (room != 0 && !Rows.is(h, "RoomFStructID", room)) continue;
                if (!DoctorRoutes.matches(h, patient)) continue;
                List<JsonObject> slots = slots(h, source, Rows.text(req, "BeginDate"), Rows.text(req, "EndDate"));
                boolean empty = false;
                for (JsonObject s : slots) empty |= Json.num(s, "ID", 0) == 0;
                if (!empty && (patient == null || !patient.startsWith("&"))) continue;
                JsonObject o = doctor.history(h);
                o.add("HealthIndicators", Rows.array(slots));
                rows.add(o);
            }
            return Rows.slice(rows, req);
        });
        r.post("api_new/HealthIndicator/EditHealthIndicator", req -> {
            JsonObject h = Rows.need(store, "MedicalHistories", Rows.num(req, "MedicalHistoryID", 0));
            List<JsonObject> slots = slots(h, Rows.text(req, "SourceType"), Rows.text(req, "BeginDate"), Rows.text(req, "EndDate"));
            JsonObject out = new JsonObject();
            out.add("HealthIndicators", Rows.slice(slots, req));
            return out;
        });
        r.post("api_new/HealthIndicator/HealthIndicatorCount", req -> {
            JsonObject h = Rows.need(store, "MedicalHistories", Rows.num(req, "MedicalHistoryID", 0));
            int all = 0, filled = 0, overdue = 0;
            for (JsonObject s : slots(h, Rows.text(req, "SourceType"), Rows.text(req, "BeginDate"), Rows.text(req, "EndDate"))) {
                all++;
                if (Json.num(s, "ID", 0) != 0) filled++;
                else if (Rows.time(Json.str(s.getAsJsonObject("PatientHealthIndicator"), "HealthIndicatorDateTime")).compareTo(Rows.now()) < 0) overdue++;
            }
            return Json.obj("AllHealthIndicatorCount", all, "FilledHealthIndicatorCount", filled,
                    "WaitingHealthIndicatorCount", all - filled - overdue, "OverdueHealthIndicatorCount", overdue);
        });
        r.post("api_new/HealthIndicator/SaveHealthIndicator", this::saveIndicator);
        // Form "=<TemperatureListData ID>": removes the value; answers the slot left empty.
        r.post("api_new/HealthIndicator/DeleteHealthIndicator", req -> {
            JsonObject row = Rows.need(store, "HealthIndicators", Rows.id(req));
            store.delete("HealthIndicators", Json.num(row, "ID", 0));
            JsonObject slot = row.deepCopy();
            slot.addProperty("ID", 0);
            slot.addProperty("PatientHealthIndicatorID", 0);
            JsonObject phi = slot.getAsJsonObject("PatientHealthIndicator");
            phi.addProperty("ID", 0);
            for (String k : new String[]{"HealthIndicatorValue", "HealthIndicatorDisplayValue", "HealthIndicatorReferenceValue"}) phi.remove(k);
            doctor.indicator(phi);
            return slot;
        });
        r.post("api_new/Dictionary/HealthIndicator", req -> Rows.need(store, "HealthIndicatorTypes", Rows.id(req)));
        r.post("api_new/Dictionary/healthIndicatorValues", req -> {
            long id = Rows.id(req);
            return Rows.array(Rows.where(store, "HealthIndicatorValues", v -> Rows.is(v, "HealthIndicatorID", id)));
        });

        // Form FuncStructureID, MedicalPostID, InPatientHelpType (each may be empty).
        r.post("api_new/Dictionary/Rooms", req -> {
            long fs = Rows.num(req, "FuncStructureID", 0);
            long medicalPost = Rows.num(req, "MedicalPostID", 0);
            String help = Rows.text(req, "InPatientHelpType");
            JsonArray out = new JsonArray();
            for (JsonObject room : store.table("Rooms")) {
                if (fs != 0 && !Rows.is(room, "FuncStructureID", fs)) continue;
                if (medicalPost != 0 && !Rows.is(room, "MedicalPostID", medicalPost)) continue;
                if (help != null && !help.equalsIgnoreCase(Json.str(room, "InPatientHelpType"))) continue;
                out.add(Json.obj("ID", Json.num(room, "ID", 0), "StrID", Json.str(room, "StrID"), "NameRU", Json.str(room, "NameRU"),
                        "PublicCode", Json.str(room, "PublicCode"), "FuncStructureID", Json.num(room, "FuncStructureID", 0),
                        "MedicalPostID", Json.num(room, "MedicalPostID", 0)));
            }
            return out;
        });
        r.post("api_new/Dictionary/RoomBedProfiles", req -> bedProfiles(Rows.num(req, "RoomID", 0)));
        r.post("api_new/MedicalHistory/Unplaced", req -> {
            long fs = Rows.num(req, "FuncStructureID", 0);
            long medicalPost = Rows.num(req, "MedicalPostID", 0);
            if (fs == 0 && medicalPost != 0) fs = Json.num(store.byId("MedicalPosts", medicalPost), "FuncStructureID", 0);
            String patient = Rows.text(req, "Patient");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : store.table("MedicalHistories")) {
                if (Json.num(h, "RoomFStructID", 0) != 0) continue;
                if (fs != 0 && !Rows.is(h, "FuncStructureID", fs)) continue;
                if (!DoctorRoutes.matches(h, patient)) continue;
                rows.add(doctor.history(h));
            }
            return Rows.page(rows, req);
        });
        // JSON PatientTransferBody: places/moves the patient into a room and bed profile (and department, doctor).
        r.post("api_new/MedicalHistory/PatientTransfer", req -> {
            JsonObject body = req.json();
            JsonObject h = Rows.need(store, "MedicalHistories", Json.num(body, "MedicalHistoryID", 0));
            long fs = Json.num(body, "FuncStructureID", Json.num(h, "FuncStructureID", 0));
            JsonObject room = store.byId("Rooms", Json.num(body, "RoomFStructID", 0));
            if (room == null || !Rows.is(room, "FuncStructureID", fs)) throw new ApiError(400, "Палата не найдена в отделении");
            long bed = Json.num(body, "BedProfileID", 0);
            boolean bedFits = false;
            for (JsonElement b : bedProfiles(Json.num(room, "ID", 0))) bedFits |= Rows.is(b.getAsJsonObject(), "ID", bed);
            if (!bedFits) throw new ApiError(400, "Профиль койки не подходит для палаты");
            h.addProperty("FuncStructureID", fs);
            h.addProperty("RoomFStructID", Json.num(room, "ID", 0));
            h.addProperty("BedProfileID", bed);
            long treating = Json.num(body, "TreatingPostID", 0);
            if (treating != 0) h.addProperty("TreatingPostID", treating);
            String date = Json.str(body, "TransferDate");
            store.insert("Transfers", Json.obj("MedicalHistoryID", Json.num(h, "ID", 0), "FuncStructureID", fs,
                    "RoomFStructID", Json.num(room, "ID", 0), "BedProfileID", bed, "TransferDate", date == null ? Rows.now() : Rows.time(date),
                    "PostID", req.session().postId));
            return null;
        });
    }

    private JsonArray bedProfiles(long roomId) {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.table("RoomBedProfiles")) {
            boolean fits = false;
            for (JsonElement id : b.getAsJsonArray("RoomIDs")) fits |= id.getAsLong() == roomId;
            if (fits) out.add(Json.obj("ID", Json.num(b, "ID", 0), "StrID", Json.str(b, "StrID"), "Name", Json.str(b, "Name"), "PublicCode", Json.str(b, "PublicCode")));
        }
        return out;
    }

    /** The tasks (one per record of a drug/service/manipulation/transfusion/lab/immunization assignment of an inpatient) appointed in [begin, end]. */
    private List<JsonObject> tasks(String begin, String end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.table("Assignments")) {
            int type = (int) Json.num(a, "MedAssignmentTypeID", 0);
            if (type >= TASK_TYPES.length || TASK_TYPES[type].isEmpty()) continue;
            if (store.find("MedicalHistories", "PatientAdmissionRegisterID", Json.num(a, "PatientAdmissionRegisterID", 0)) == null) continue;
            for (JsonObject rec : assignments.records(a)) {
                if ("Canceled".equals(Json.str(rec, "AssignmentRecordStatus"))) continue;
                if (Rows.between(Json.str(rec, "AppointDateTime"), begin, end)) out.add(task(rec));
            }
        }
        out.sort(Rows.byText("AppointDateTime"));
        return out;
    }

    private JsonObject task(JsonObject rec) {
        JsonObject a = store.byId("Assignments", Json.num(rec, "MedAssignmentID", 0));
        JsonObject h = store.find("MedicalHistories", "PatientAdmissionRegisterID", Json.num(a, "PatientAdmissionRegisterID", 0));
        if (h == null) throw new ApiError(400, "Задача не найдена");
        int type = (int) Json.num(a, "MedAssignmentTypeID", 0);
        StringBuilder services = new StringBuilder();
        JsonObject view = assignments.view(a);
        for (String part : new String[]{"AssignmentServices", "AssignmentDrugs"}) {
            if (!view.has(part)) continue;
            for (JsonElement e : view.getAsJsonArray(part)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject named = p.has("ServiceMo") ? p.getAsJsonObject("ServiceMo") : p.getAsJsonObject("DrugAssignment");
                String name = named == null ? null : Json.str(named, named.has("Name") ? "Name" : "FullName");
                if (name != null) services.append(services.length() == 0 ? "" : ", ").append(name);
            }
        }
        JsonObject t = Json.obj("ID", Json.num(rec, "ID", 0), "FuncStructureID", Json.num(h, "FuncStructureID", 0),
                "MedicalHistoryID", Json.num(h, "ID", 0), "HistoryNumber", Json.str(h, "HistoryNumber"),
                "HospitalDate", Json.str(h, "HospitalDate"), "PersonFullName", Json.str(h, "PersonFullName"),
                "AssignmentTaskType", TASK_TYPES[type], "MedAssignmentTypeID", type, "MedAssignmentID", Json.num(a, "ID", 0),
                "MedAssignmentRecID", Json.num(rec, "ID", 0), "MedAssignmentTaskName", Json.str(a, "MedAssignmentName"),
                "MedAssignmentTaskNameRU", Json.str(a, "MedAssignmentNameRU"), "MedAssignmentTaskNameKZ", Json.str(a, "MedAssignmentNameKZ"),
                "MedAssignmentServicesName", services.toString(), "MedAssignmentServicesNameRU", services.toString(),
                "MedAssignmentServicesNameKZ", services.toString(), "AppointDateTime", Json.str(rec, "AppointDateTime"),
                "IsCito", Json.get(a, "IsCito") != null && Json.get(a, "IsCito").getAsBoolean(),
                "IsConditionExecute", Json.get(a, "IsConditionExecute") != null && Json.get(a, "IsConditionExecute").getAsBoolean());
        if ("Executed".equals(Json.str(rec, "AssignmentRecordStatus"))) {
            t.addProperty("ExecuteDateTime", Json.str(rec, "ExecuteDateTime"));
            t.addProperty("ExecutePostID", Json.num(rec, "ExecutePostID", 0));
        }
        if (Json.str(a, "AdditionalInfo") != null) t.addProperty("AdditionalInfo", Json.str(a, "AdditionalInfo"));
        return t;
    }

    /**
     * The measuring slots of a history in [begin, end] from its schedule, each either the stored value
     * (TemperatureListData with its ID) or an empty slot (ID 0, no value).
     */
    private List<JsonObject> slots(JsonObject h, String source, String begin, String end) {
        String src = source == null ? "Hospital" : source;
        long mh = Json.num(h, "ID", 0);
        List<JsonObject> stored = doctor.indicatorRows(mh);
        List<JsonObject> out = new ArrayList<>();
        String from = begin == null ? Rows.today() : Rows.day(begin);
        String to = end == null ? Rows.today() : Rows.day(end);
        for (JsonObject s : store.table("HealthIndicatorSettings")) {
            if (!Rows.is(s, "MedicalHistoryID", mh) || !src.equalsIgnoreCase(Json.str(s, "SourceType"))) continue;
            for (LocalDate d = LocalDate.parse(from); !d.isAfter(LocalDate.parse(to)); d = d.plusDays(1)) {
                for (JsonElement time : s.getAsJsonObject("PeriodData").getAsJsonArray("PeriodTimes")) {
                    String at = d + "T" + time.getAsString() + ":00";
                    if (!Rows.between(at, begin, end) || !Rows.between(at, Json.str(s, "BeginDate"), Json.str(s, "EndDate"))) continue;
                    JsonObject found = null;
                    for (JsonObject t : stored) {
                        JsonObject phi = t.getAsJsonObject("PatientHealthIndicator");
                        if (Rows.is(phi, "HealthIndicatorID", Json.num(s, "HealthIndicatorID", 0))
                                && at.equals(Rows.time(Json.str(phi, "HealthIndicatorDateTime")))) found = t;
                    }
                    if (found == null) {
                        JsonObject phi = Json.obj("ID", 0, "PatientDetailsHistoryID", Json.num(h, "PatientDetailHistoryID", 0),
                                "SourceType", src, "HealthIndicatorID", Json.num(s, "HealthIndicatorID", 0), "HealthIndicatorDateTime", at);
                        doctor.indicator(phi);
                        found = Json.obj("ID", 0, "MedicalHistoryID", mh, "PatientHealthIndicatorID", 0, "PatientHealthIndicator", phi);
                    }
                    out.add(found);
                }
            }
        }
        out.sort((a, b) -> Rows.byText("HealthIndicatorDateTime").compare(a.getAsJsonObject("PatientHealthIndicator"), b.getAsJsonObject("PatientHealthIndicator")));
        return out;
    }

    /** JSON TemperatureListData: a new value for a slot (ID 0) or a changed one; answers the stored row. */
    private Object saveIndicator(Req req) {
        JsonObject body = Rows.clean(req.json());
        JsonObject h = Rows.need(store, "MedicalHistories", Json.num(body, "MedicalHistoryID", 0));
        JsonObject phi = body.has("PatientHealthIndicator") ? body.getAsJsonObject("PatientHealthIndicator") : new JsonObject();
        JsonObject type = Rows.need(store, "HealthIndicatorTypes", Json.num(phi, "HealthIndicatorID", 0));
        String value = Json.str(phi, "HealthIndicatorValue");
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, "Не указано значение показателя");
        long dataType = Json.num(type, "DataType", 0);
        JsonObject numeric = type.getAsJsonObject("NumericIndicatorData");
        if (dataType == 0 && numeric != null && Double.parseDouble(value.replace(',', '.')) > Json.get(numeric, "Max").getAsDouble()) {
            throw new ApiError(400, "Значение больше допустимого");
        }
        for (String k : new String[]{"HealthIndicator", "HealthIndicatorReferenceValue", "HealthIndicatorDisplayValue"}) phi.remove(k);
        if (dataType == 1) {
            JsonObject ref = Rows.need(store, "HealthIndicatorValues", Long.parseLong(value.trim()));
            phi.add("HealthIndicatorReferenceValue", ref.deepCopy());
        } else if (dataType == 2) {
            String name = Boolean.parseBoolean(value.trim()) ? "Да" : "Нет";
            for (JsonObject v : store.table("HealthIndicatorValues")) {
                if (Rows.is(v, "HealthIndicatorID", Json.num(type, "ID", 0)) && name.equals(Json.str(v, "Name"))) phi.add("HealthIndicatorReferenceValue", v.deepCopy());
            }
        }
        if (Json.num(body, "ID", 0) == 0 && Json.str(phi, "HealthIndicatorDateTime") != null) {
            // One value a slot: a second save of the same empty slot changes the value the first one stored.
            for (JsonObject t : doctor.indicatorRows(Json.num(h, "ID", 0))) {
                JsonObject old = t.getAsJsonObject("PatientHealthIndicator");
                if (Rows.is(old, "HealthIndicatorID", Json.num(phi, "HealthIndicatorID", 0))
                        && Rows.time(Json.str(phi, "HealthIndicatorDateTime")).equals(Rows.time(Json.str(old, "HealthIndicatorDateTime")))) {
                    body.addProperty("ID", Json.num(t, "ID", 0));
                    phi.addProperty("ID", Json.num(old, "ID", 0));
                }
            }
        }
        if (Json.num(phi, "ID", 0) == 0) phi.addProperty("ID", Rows.nextId(store, "PatientHealthIndicator"));
        if (Json.str(phi, "SourceType") == null) phi.addProperty("SourceType", "Hospital");
        if (Json.str(phi, "HealthIndicatorDateTime") == null) phi.addProperty("HealthIndicatorDateTime", Rows.now());
        if (Json.str(phi, "CreateDate") == null) phi.addProperty("CreateDate", Rows.now());
        if (Json.num(phi, "CreatePostID", 0) == 0) phi.addProperty("CreatePostID", req.session().postId);
        phi.addProperty("PatientDetailsHistoryID", Json.num(h, "PatientDetailHistoryID", 0));
        body.addProperty("PatientHealthIndicatorID", Json.num(phi, "ID", 0));
        body.add("PatientHealthIndicator", phi);
        JsonObject row = Rows.save(store, "HealthIndicators", body);
        JsonObject out = row.deepCopy();
        doctor.indicator(out.getAsJsonObject("PatientHealthIndicator"));
        return out;
    }
}
