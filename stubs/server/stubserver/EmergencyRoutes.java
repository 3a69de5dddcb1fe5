// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The emergency room: admission registers, the structured examination record, diagnosis dictionaries. */
final class EmergencyRoutes {
    private final Store store;

    EmergencyRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // Form Patient (name, IIN, card or history number), EmergencyRoomStatus (InEmergencyRoom | Hospitalized | Refusal | All).
        r.post("api_new/Emergency/GetEmergencyRooms", req -> {
            String patient = Rows.text(req, "Patient");
            String status = Rows.text(req, "EmergencyRoomStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : store.table("EmergencyRooms")) {
                if (status != null && !"All".equalsIgnoreCase(status) && !status.equalsIgnoreCase(Json.str(e, "EmergencyRoomStatus"))) continue;
                if (patient != null && !(Rows.contains(Json.str(e, "PersonFullName"), patient) || Rows.contains(Json.str(e, "PersonIin"), patient)
                        || Rows.contains(Json.str(e, "CardNumber"), patient) || Rows.contains(Json.str(e, "HistoryNumber"), patient))) continue;
                JsonObject o = e.deepCopy();
                JsonObject doctor = Rows.postById(store, Json.num(e, "DoctorPostID", 0));
                if (doctor != null) o.addProperty("DoctorPostFullName", Json.str(doctor, "FullName"));
                rows.add(o);
            }
            rows.sort(Rows.byText("ReceiptDate").reversed());
            return Rows.page(rows, req);
        });
        r.post("api_new/Emergency/GetPatientsAdmissionRegister", req -> {
            String patient = Rows.text(req, "Patient");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : store.table("EmergencyRooms")) {
                if (patient != null && !Rows.contains(Json.str(e, "PersonFullName"), patient)) continue;
                rows.add(Json.obj("PatientAdmissionRegisterID", Json.num(e, "PatientAdmissionRegisterID", 0),
                        "HistoryNumber", Json.str(e, "HistoryNumber"), "CardNumber", Json.str(e, "CardNumber"),
                        "PersonIin", Json.str(e, "PersonIin"), "PersonFio", Json.str(e, "PersonFullName"),
                        "PersonBirthDate", Json.str(e, "PersonBirthDate"), "ReceiptDate", Json.str(e, "ReceiptDate")));
            }
            return Rows.page(rows, req);
        });
        r.get("api_new/Emergency/GetExaminationMedicalRecord", req -> examination(Long.parseLong(req.query("patientAdmissionRegisterId"))));
        r.post("api_new/Emergency/SaveExaminationMedicalRecord", this::saveExamination);
        // JSON body = MedicalRecordTypeID: the blocks of that record form.
        r.post("api_new/Dictionary/MedicalRecordFieldDataTypes", req -> {
            long type = Rows.id(req);
            return Rows.array(Rows.where(store, "MedicalRecordFieldDataTypes", t -> Rows.is(t, "MedicalRecordTypeID", type)));
        });
        // JSON MedicalFormListRequest: the record forms of a record type.
        r.post("api_new/MedicalForm/MedicalFormList", req -> {
            JsonObject q = req.json();
            long type = Json.num(q, "MedicalRecordTypeID", 0);
            List<JsonObject> rows = Rows.where(store, "MedicalForms", f -> type == 0 || Rows.is(f, "MedicalRecordTypeID", type));
            return Json.page(rows, (int) Json.num(q, "Page", 1), (int) Json.num(q, "PageSize", 100)).get("Data");
        });
        // Form "=<SourceType>" (Emergency | Hospital).
        r.post("api_new/Dictionary/DiagnosisTypes", req -> bySource("DiagnosisTypes", req.value()));
        r.post("api_new/Dictionary/DiagnosTypes", req -> bySource("DiagnosTypes", req.value()));
        // JSON {"Code": part of the ICD code or name}.
        r.post("api_new/Dictionary/Sicks", req -> {
            String code = Json.str(req.json(), "Code");
            String part = code == null ? "" : code.trim();
            // The ICD mask sends the code without its dot ("S060"), the keyboard search with it ("S06.0").
            List<JsonObject> rows = Rows.where(store, "Sicks", s -> Json.str(s, "ICDCode").replace(".", "").toLowerCase().startsWith(part.replace(".", "").toLowerCase())
                    || (part.length() >= 3 && Rows.contains(Json.str(s, "Name"), part)));
            rows.sort(Rows.byText("ICDCode"));
            return Rows.array(rows.subList(0, Math.min(50, rows.size())));
        });
    }

    private JsonArray bySource(String table, String source) {
        JsonArray out = new JsonArray();
        for (JsonObject t : store.table(table)) {
            boolean fits = source == null || source.trim().isEmpty();
            for (JsonElement s : t.getAsJsonArray("SourceTypes")) fits |= s.getAsString().equalsIgnoreCase(String.valueOf(source).trim());
            if (fits) out.add(Json.obj("ID", Json.num(t, "ID", 0), "StrID", Json.str(t, "StrID"), "Name", Json.str(t, "Name"), "PublicCode", Json.str(t, "PublicCode")));
        }
        return out;
    }

    /** The stored examination of the admission, or an empty one with a block per field type. */
    private JsonObject examination(long par) {
        if (store.find("EmergencyRooms", "PatientAdmissionRegisterID", par) == null) throw new ApiError(400, "Пациент не найден");
        JsonObject saved = store.find("Examinations", "PatientAdmissionRegisterID", par);
        if (saved != null) return saved;
        JsonObject o = Json.obj("PatientAdmissionRegisterID", par, "Record", "");
        JsonArray fields = new JsonArray();
        for (JsonObject t : store.table("MedicalRecordFieldDataTypes")) {
            if (!Rows.is(t, "MedicalRecordTypeID", 1)) continue;
            fields.add(Json.obj("MedicalRecordFieldDataTypeID", Json.num(t, "ID", 0), "MedicalRecord", Json.obj("Record", "")));
        }
        o.add("MedicalRecordsFieldsData", fields);
        return o;
    }

    /** Stores the examination of the admission (one per admission), numbering it, its blocks and their records. */
    private Object saveExamination(Req req) {
        JsonObject body = Rows.clean(req.json());
        long par = Json.num(body, "PatientAdmissionRegisterID", 0);
        examination(par);
        JsonObject old = store.find("Examinations", "PatientAdmissionRegisterID", par);
        long recordId = old != null ? Json.num(old, "PatientMedicalRecordID", 0) : Rows.nextId(store, "MedicalRecord");
        body.addProperty("PatientMedicalRecordID", recordId);
        JsonObject author = Rows.post(req);
        if (body.has("MedicalRecordsFieldsData")) {
            for (JsonElement e : body.getAsJsonArray("MedicalRecordsFieldsData")) {
                JsonObject f = e.getAsJsonObject();
                if (Json.num(f, "ID", 0) == 0) f.addProperty("ID", Rows.nextId(store, "MedicalRecordField"));
                f.addProperty("PatientMedicalRecordID", recordId);
                JsonObject rec = f.has("MedicalRecord") ? f.getAsJsonObject("MedicalRecord") : new JsonObject();
                if (Json.num(rec, "ID", 0) == 0) rec.addProperty("ID", Rows.nextId(store, "MedicalRecord"));
                if (Json.str(rec, "RegDateTime") == null) rec.addProperty("RegDateTime", Rows.now());
                if (Json.num(rec, "RegPostID", 0) == 0) rec.addProperty("RegPostID", Json.num(author, "ID", 0));
                JsonObject post = Rows.postById(store, Json.num(rec, "RegPostID", 0));
                rec.add("RegPost", post != null ? post : author);
                f.add("MedicalRecord", rec);
                f.addProperty("MedicalRecordID", Json.num(rec, "ID", 0));
            }
        }
        if (old != null) store.table("Examinations").remove(old);
        body.addProperty("ID", recordId);
        store.table("Examinations").add(body);
        return body;
    }
}
