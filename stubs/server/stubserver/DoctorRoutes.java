// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The doctor's medical-history card: histories, notes, medical records, diaries, the indicator table,
 * lab results, reanimation days, diagnoses.
 */
final class DoctorRoutes {
    private final Store store;

    DoctorRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("api_new/MedicalHistory/MedicalHistories", this::histories);
        r.post("api_new/MedicalHistory/MedicalHistory", req -> history(Rows.need(store, "MedicalHistories", Rows.id(req))));
        r.post("api_new/Dictionary/FuncStructures", this::funcStructures);

        r.post("api_new/Note/Notes", req -> {
            long mh = Rows.num(req, "MedicalHistoryID", 0);
            List<JsonObject> rows = Rows.where(store, "Notes", n -> Rows.is(n, "MedicalHistoryID", mh));
            rows.sort(Rows.byText("CreateDate").reversed());
            return Rows.slice(rows, req);
        });
        // ID 0 = a new note: an empty object.
        r.post("api_new/Note/Note", req -> {
            long id = Rows.id(req);
            return id == 0 ? new JsonObject() : Rows.need(store, "Notes", id);
        });
        r.post("api_new/Note/SaveNote", req -> {
            JsonObject body = req.json();
            history(Rows.need(store, "MedicalHistories", Json.num(body, "MedicalHistoryID", 0)));
            JsonObject old = store.byId("Notes", Json.num(body, "ID", 0));
            if (old != null && Json.num(old, "AuthorID", 0) != req.session().postId) {
                throw new ApiError(400, "Изменить заметку может только её автор");
            }
            JsonObject note = Rows.save(store, "Notes", body);
            if (Json.str(note, "CreateDate") == null) note.addProperty("CreateDate", Rows.now());
            JsonObject author = Rows.postById(store, Json.num(note, "AuthorID", req.session().postId));
            note.add("Author", author != null ? author : Rows.post(req));
            note.addProperty("AuthorID", Json.num(note.getAsJsonObject("Author"), "ID", 0));
            return null;
        });
        r.post("api_new/Note/DeleteNote", req -> delete("Notes", Rows.id(req)));

        r.post("api_new/PatientMedicalRecord/MedicalRecords", req -> {
            long par = Rows.num(req, "PatientAdmissionRegisterID", 0);
            List<JsonObject> rows = Rows.where(store, "MedicalRecords", m -> Rows.is(m, "PatientAdmissionRegisterID", par));
            rows.sort(Rows.byText("RegDateTime").reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : rows) out.add(medicalRecord(m));
            return Rows.slice(out, req);
        });
        r.post("api_new/PatientMedicalRecord/MedicalRecord", req -> medicalRecord(Rows.need(store, "MedicalRecords", Rows.id(req))));
        r.post("api_new/PatientMedicalRecord/SaveMedicalRecord", req -> {
            JsonObject body = Rows.clean(req.json());
            JsonObject rec = body.has("MedicalRecord") ? body.getAsJsonObject("MedicalRecord") : new JsonObject();
            stampRecord(req, rec);
            body.add("MedicalRecord", rec);
            body.addProperty("MedicalRecordID", Json.num(rec, "ID", 0));
            body.addProperty("RegDateTime", Json.str(rec, "RegDateTime"));
            if (Json.num(body, "MedicalRecordTypeID", 0) == 0) body.addProperty("MedicalRecordTypeID", 16);
            Rows.save(store, "MedicalRecords", body);
            return null;
        });
        r.post("api_new/PatientMedicalRecord/DeleteMedicalRecord", req -> delete("MedicalRecords", Rows.id(req)));

        r.post("api_new/Diary/Diaries", req -> {
            long mh = Rows.num(req, "MedicalHistoryID", 0);
            List<JsonObject> rows = Rows.where(store, "Diaries", d -> Rows.is(d, "MedicalHistoryID", mh));
            rows.sort(Rows.byText("RegDateTime").reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : rows) out.add(diary(d));
            return Rows.slice(out, req);
        });
        r.post("api_new/Diary/Diary", req -> diary(Rows.need(store, "Diaries", Rows.id(req))));
        r.post("api_new/Diary/SaveDiary", req -> {
            saveDiary(req, req.json());
            return null;
        });
        r.post("api_new/Diary/CopyDiary", req -> {
            JsonObject copy = Rows.need(store, "Diaries", Rows.id(req)).deepCopy();
            copy.addProperty("ID", 0);
            copy.getAsJsonObject("MedicalRecord").addProperty("ID", 0);
            copy.getAsJsonObject("MedicalRecord").addProperty("RegDateTime", Rows.now());
            if (copy.has("HealthIndicators")) {
                for (JsonElement e : copy.getAsJsonArray("HealthIndicators")) {
                    JsonObject hi = e.getAsJsonObject();
                    hi.addProperty("ID", 0);
                    hi.getAsJsonObject("PatientHealthIndicator").addProperty("ID", 0);
                }
            }
            saveDiary(req, copy);
            return null;
        });
        r.post("api_new/Diary/DeleteDiary", req -> delete("Diaries", Rows.id(req)));

        r.post("api_new/HealthIndicator/HealthIndicators", req -> {
            long mh = Rows.num(req, "MedicalHistoryID", 0);
            String source = Rows.text(req, "SourceType");
            String begin = Rows.text(req, "BeginDate");
            String end = Rows.text(req, "EndDate");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : indicatorRows(mh)) {
                JsonObject phi = t.getAsJsonObject("PatientHealthIndicator");
                if (source != null && !source.equalsIgnoreCase(Json.str(phi, "SourceType"))) continue;
                if (!Rows.between(Json.str(phi, "HealthIndicatorDateTime"), begin, end)) continue;
                out.add(t);
            }
            out.sort((a, b) -> Rows.byText("HealthIndicatorDateTime").compare(
                    a.getAsJsonObject("PatientHealthIndicator"), b.getAsJsonObject("PatientHealthIndicator")));
            return Rows.slice(out, req);
        });

        r.post("api_new/Assignment/AssignmentLaboratoryResults", this::labResults);

        r.post("api_new/Reanimation/GetReanimationDays", req -> {
            long mh = Rows.id(req);
            List<JsonObject> rows = Rows.where(store, "ReanimationDays", d -> Rows.is(d, "MedicalHistoryID", mh));
            rows.sort(Rows.byText("CurrentDate"));
            JsonArray out = new JsonArray();
            for (JsonObject d : rows) out.add(Json.obj("CurrentDate", Json.str(d, "CurrentDate"), "FuncStructureID", Json.num(d, "FuncStructureID", 0)));
            return out;
        });
        r.post("api_new/Reanimation/GetReanimationDayFile", req -> {
            JsonObject body = req.json();
            long mh = Json.num(body, "MedicalHistoryID", 0);
            String day = Rows.day(Json.str(body, "CurrentDate"));
            JsonObject found = null;
            for (JsonObject d : store.table("ReanimationDays")) {
                if (Rows.is(d, "MedicalHistoryID", mh) && Rows.day(Json.str(d, "CurrentDate")).equals(day)) found = d;
            }
            if (found == null) throw new ApiError(400, "День в реанимации не найден");
            JsonObject h = Rows.need(store, "MedicalHistories", mh);
            return new Blob(Pdf.of("Reanimation day report", "History " + Json.str(h, "HistoryNumber"),
                    "Day " + day, "Department " + Json.num(found, "FuncStructureID", 0),
                    "Note: " + Json.str(found, "Summary")), "application/pdf");
        });

        r.post("api_new/Diagnosis/Diagnoses", req -> {
            long par = Rows.id(req);
            List<JsonObject> rows = Rows.where(store, "Diagnoses", d -> Rows.is(d, "PatientAdmissionRegisterID", par));
            rows.sort(Rows.byText("RegDateTime"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : rows) out.add(diagnosis(d));
            return Rows.array(out);
        });
        r.post("api_new/Diagnosis/Diagnosis", req -> diagnosis(Rows.need(store, "Diagnoses", Rows.id(req))));
        r.post("api_new/Diagnosis/SaveDiagnosis", req -> {
            JsonObject body = req.json();
            if (Json.num(body, "SickID", 0) == 0) throw new ApiError(400, "Не указан диагноз МКБ");
            if (Json.num(body, "DiagnosisTypeID", 0) == 0) throw new ApiError(400, "Не указан тип диагноза");
            JsonObject d = Rows.save(store, "Diagnoses", body);
            if (Json.num(d, "TraumaTypeID", 0) == 0) d.remove("TraumaTypeID");
            if (Json.str(d, "RegDateTime") == null) d.addProperty("RegDateTime", Rows.now());
            d.addProperty("RegPostID", req.session().postId);
            return diagnosis(d);
        });
        r.post("api_new/Diagnosis/DeleteDiagnosis", req -> delete("Diagnoses", Rows.id(req)));
    }

    private Object delete(String table, long id) {
        if (!store.delete(table, id)) throw new ApiError(400, "Запись не найдена");
        return null;
    }

    /** LevelType TreatingPost (mine) / FuncStructure / OrgHealthCare; Patient = name or number, "&<ID>" = one history. */
    private Object histories(Req req) {
        String level = Rows.text(req, "LevelType");
        String patient = Rows.text(req, "Patient");
        long fs = Rows.num(req, "FuncStructureID", 0);
        long medicalPost = Rows.num(req, "MedicalPostID", 0);
        long room = Rows.num(req, "RoomID", 0);
        long postId = req.session().postId;
        if ("FuncStructure".equalsIgnoreCase(level) && fs == 0) {
            JsonObject mp = medicalPost == 0 ? null : store.byId("MedicalPosts", medicalPost);
            fs = mp != null ? Json.num(mp, "FuncStructureID", 0)
                    : Json.num(AuthRoutes.post(req.user(), postId), "FuncStructureID", 0);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : store.table("MedicalHistories")) {
            if ("TreatingPost".equalsIgnoreCase(level) && !Rows.is(h, "TreatingPostID", postId)) continue;
            if ("FuncStructure".equalsIgnoreCase(level) && !Rows.is(h, "FuncStructureID", fs)) continue;
            if (!"FuncStructure".equalsIgnoreCase(level) && fs != 0 && !Rows.is(h, "FuncStructureID", fs)) continue;
            if (level != null && !level.matches("(?i)TreatingPost|FuncStructure|OrgHealthCare")) continue;
            if (medicalPost != 0 && !inMedicalPost(h, medicalPost)) continue;
            if (room != 0 && !Rows.is(h, "RoomFStructID", room)) continue;
            if (!matches(h, patient)) continue;
            out.add(history(h));
        }
        out.sort(Rows.byText("HospitalDate").reversed());
        return Rows.page(out, req);
    }

    boolean inMedicalPost(JsonObject h, long medicalPost) {
        JsonObject room = store.byId("Rooms", Json.num(h, "RoomFStructID", 0));
        return room != null && Rows.is(room, "MedicalPostID", medicalPost);
    }

    static boolean matches(JsonObject h, String patient) {
        if (patient == null) return true;
        if (patient.startsWith("&")) return patient.substring(1).trim().equals(Json.str(h, "ID"));
        return Rows.contains(Json.str(h, "PersonFullName"), patient) || Rows.contains(Json.str(h, "HistoryNumber"), patient)
                || Rows.contains(Json.str(h, "PersonIin"), patient);
    }

    /** The history as the app reads it: names of department, room, bed profile and treating doctor filled in. */
    JsonObject history(JsonObject h) {
        JsonObject o = h.deepCopy();
        JsonObject fs = store.byId("FuncStructures", Json.num(h, "FuncStructureID", 0));
        if (fs != null) o.addProperty("FuncStructureName", Json.str(fs, "Name"));
        JsonObject room = store.byId("Rooms", Json.num(h, "RoomFStructID", 0));
        if (room != null) o.addProperty("RoomFStructName", Json.str(room, "NameRU"));
        else o.remove("RoomFStructID");
        JsonObject bed = store.byId("RoomBedProfiles", Json.num(h, "BedProfileID", 0));
        if (bed != null) o.addProperty("BedProfileName", Json.str(bed, "Name"));
        JsonObject doctor = Rows.postById(store, Json.num(h, "TreatingPostID", 0));
        if (doctor != null) o.addProperty("TreatingPostFullName", Json.str(doctor, "FullName"));
        return o;
    }

    private Object funcStructures(Req req) {
        List<String> ranges = req.fields("Ranges");
        JsonArray out = new JsonArray();
        for (JsonObject fs : store.table("FuncStructures")) {
            if (ranges.isEmpty() || ranges.contains(Json.str(fs, "TypeID"))) {
                out.add(Json.obj("ID", Json.num(fs, "ID", 0), "StrID", Json.str(fs, "StrID"),
                        "Name", Json.str(fs, "Name"), "PublicCode", Json.str(fs, "PublicCode")));
            }
        }
        return out;
    }

    /** Fills the record's ID, date and author (RegPost) on save. */
    private void stampRecord(Req req, JsonObject rec) {
        if (Json.num(rec, "ID", 0) == 0) rec.addProperty("ID", Rows.nextId(store, "MedicalRecord"));
        if (Json.str(rec, "RegDateTime") == null) rec.addProperty("RegDateTime", Rows.now());
        if (Json.num(rec, "RegPostID", 0) == 0) rec.addProperty("RegPostID", req.session().postId);
        JsonObject author = Rows.postById(store, Json.num(rec, "RegPostID", 0));
        rec.add("RegPost", author != null ? author : Rows.post(req));
    }

    private JsonObject medicalRecord(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject type = store.byId("MedicalRecordTypes", Json.num(m, "MedicalRecordTypeID", 0));
        if (type != null) o.addProperty("MedicalRecordTypeName", Json.str(type, "Name"));
        return o;
    }

    /** New or edited diary: record and indicators get IDs; indicators sent with DeleteDate are dropped. */
    private void saveDiary(Req req, JsonObject body) {
        body = Rows.clean(body);
        JsonObject h = Rows.need(store, "MedicalHistories", Json.num(body, "MedicalHistoryID", 0));
        JsonObject rec = body.has("MedicalRecord") ? body.getAsJsonObject("MedicalRecord") : new JsonObject();
        stampRecord(req, rec);
        body.addProperty("MedicalRecordID", Json.num(rec, "ID", 0));
        body.addProperty("RegDateTime", Json.str(rec, "RegDateTime"));
        JsonArray kept = new JsonArray();
        if (body.has("HealthIndicators")) {
            for (JsonElement e : body.getAsJsonArray("HealthIndicators")) {
                JsonObject hi = e.getAsJsonObject();
                JsonObject phi = hi.has("PatientHealthIndicator") ? hi.getAsJsonObject("PatientHealthIndicator") : new JsonObject();
                if (Json.str(phi, "DeleteDate") != null) continue;
                if (Json.num(phi, "ID", 0) == 0) phi.addProperty("ID", Rows.nextId(store, "PatientHealthIndicator"));
                if (Json.str(phi, "HealthIndicatorDateTime") == null) phi.addProperty("HealthIndicatorDateTime", Json.str(rec, "RegDateTime"));
                phi.addProperty("PatientDetailsHistoryID", Json.num(h, "PatientDetailHistoryID", 0));
                phi.addProperty("SourceType", "Diary");
                if (Json.num(hi, "ID", 0) == 0) hi.addProperty("ID", Rows.nextId(store, "DiaryIndicator"));
                hi.addProperty("PatientHealthIndicatorID", Json.num(phi, "ID", 0));
                hi.add("PatientHealthIndicator", phi);
                kept.add(hi);
            }
        }
        body.add("HealthIndicators", kept);
        JsonObject saved = Rows.save(store, "Diaries", body);
        for (JsonElement e : saved.getAsJsonArray("HealthIndicators")) {
            e.getAsJsonObject().addProperty("PatientDiaryID", Json.num(saved, "ID", 0));
        }
    }

    private JsonObject diary(JsonObject d) {
        JsonObject o = d.deepCopy();
        if (o.has("HealthIndicators")) {
            for (JsonElement e : o.getAsJsonArray("HealthIndicators")) {
                indicator(e.getAsJsonObject().getAsJsonObject("PatientHealthIndicator"));
            }
            if (o.getAsJsonArray("HealthIndicators").size() == 0) o.remove("HealthIndicators");
        }
        return o;
    }

    /** The indicator rows (TemperatureListData) of a history, with their dictionary entries filled in. */
    List<JsonObject> indicatorRows(long medicalHistoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.table("HealthIndicators")) {
            if (!Rows.is(t, "MedicalHistoryID", medicalHistoryId)) continue;
            JsonObject o = t.deepCopy();
            indicator(o.getAsJsonObject("PatientHealthIndicator"));
            out.add(o);
        }
        return out;
    }

    /** Adds HealthIndicator (dictionary) and HealthIndicatorReferenceValue to a PatientHealthIndicator. */
    void indicator(JsonObject phi) {
        if (phi == null) return;
        JsonObject type = store.byId("HealthIndicatorTypes", Json.num(phi, "HealthIndicatorID", 0));
        if (type != null) phi.add("HealthIndicator", type.deepCopy());
        if (Json.str(phi, "HealthIndicatorDisplayValue") == null) {
            JsonObject ref = phi.getAsJsonObject("HealthIndicatorReferenceValue");
            String v = ref != null ? Json.str(ref, "Name") : Json.str(phi, "HealthIndicatorValue");
            if (v != null) phi.addProperty("HealthIndicatorDisplayValue", v);
        }
    }

    /**
     * Results before CurrentDate: the latest 5 result dates; ResultDates = those dates, oldest first (the app's back
     * arrow asks for the first; an empty answer ends the way back).
     */
    private Object labResults(Req req) {
        long mh = Rows.num(req, "MedicalHistoryID", 0);
        String before = Rows.time(Rows.text(req, "CurrentDate"));
        TreeSet<String> dates = new TreeSet<>();
        for (JsonObject l : store.table("LabResults")) {
            if (Rows.is(l, "MedicalHistoryID", mh) && (before == null || Rows.time(Json.str(l, "ResultDate")).compareTo(before) < 0)) {
                dates.add(Rows.time(Json.str(l, "ResultDate")));
            }
        }
        List<String> shown = new ArrayList<>(dates.descendingSet()).subList(0, Math.min(5, dates.size()));
        JsonArray parameters = new JsonArray();
        for (JsonObject l : store.table("LabResults")) {
            if (!Rows.is(l, "MedicalHistoryID", mh) || !shown.contains(Rows.time(Json.str(l, "ResultDate")))) continue;
            JsonObject param = null;
            for (JsonElement p : parameters) {
                if (Json.str(p.getAsJsonObject(), "ParameterName").equals(Json.str(l, "ParameterName"))) param = p.getAsJsonObject();
            }
            if (param == null) {
                param = Json.obj("ParameterName", Json.str(l, "ParameterName"), "Items", new JsonArray());
                parameters.add(param);
            }
            JsonObject item = l.deepCopy();
            item.remove("ID");
            item.remove("MedicalHistoryID");
            item.remove("ParameterName");
            param.getAsJsonArray("Items").add(item);
        }
        JsonArray resultDates = new JsonArray();
        for (int i = shown.size() - 1; i >= 0; i--) resultDates.add(shown.get(i));
        JsonObject out = new JsonObject();
        out.add("Parameters", parameters);
        out.add("ResultDates", resultDates);
        return out;
    }

    private JsonObject diagnosis(JsonObject d) {
        JsonObject o = d.deepCopy();
        Rows.expand(store, o, "Sick", "Sicks");
        Rows.expand(store, o, "DiagnosisType", "DiagnosisTypes");
        Rows.expand(store, o, "DiagnosType", "DiagnosTypes");
        Rows.expand(store, o, "TraumaType", "TraumaTypes");
        JsonObject post = Rows.postById(store, Json.num(d, "RegPostID", 0));
        if (post != null) o.add("Post", post);
        return o;
    }
}
