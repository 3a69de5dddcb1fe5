// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Patient files (api_new/File, kept in memory) and the document archive (api_new/Archive). */
final class FileRoutes {
    private final Store store;

    FileRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // Form FileSource (3 = admission register), FileSourceID.
        r.post("api_new/File/Files", req -> {
            long source = Rows.num(req, "FileSource", 3);
            long sourceId = Rows.num(req, "FileSourceID", 0);
            List<JsonObject> rows = Rows.where(store, "Files", f -> Rows.is(f, "FileSource", source) && Rows.is(f, "FileSourceID", sourceId));
            rows.sort(Rows.byText("RegDate").reversed());
            JsonArray out = new JsonArray();
            for (JsonObject f : rows) {
                out.add(Json.obj("ID", Json.num(f, "ID", 0), "Name", Json.str(f, "Name"), "MimeType", Json.str(f, "MimeType"), "RegDate", Json.str(f, "RegDate")));
            }
            return out;
        });
        // JSON {FileSource: "PatientAdmissionRegister", FileSourceID: <file ID>}: the file's bytes.
        r.post("api_new/File/File", req -> {
            JsonObject f = Rows.need(store, "Files", Json.num(req.json(), "FileSourceID", 0));
            return new Blob(content(f), Json.str(f, "MimeType"));
        });
        r.post("api_new/File/Upload", this::upload);
        // Query fileID; form FileSourceID (the file ID as the app sends it), FileSource.
        r.post("api_new/File/Delete", req -> {
            String id = req.query("fileID");
            if (!store.delete("Files", Long.parseLong(id == null ? req.field("FileSourceID") : id))) throw new ApiError(400, "Файл не найден");
            return null;
        });

        r.post("api_new/Archive/Archives", req -> {
            JsonObject q = req.json();
            String type = Json.str(q, "DocumentType");
            String number = Json.str(q, "DocumentNumber");
            String patient = Json.str(q, "Patient");
            String status = Json.str(q, "Status");
            long person = Json.num(q, "PersonID", 0);
            long author = Json.num(q, "AuthorPostID", 0);
            String begin = Json.str(q, "BeginDate");
            String end = Json.str(q, "EndDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : store.table("Archives")) {
                if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(Json.str(d, "DocumentType"))) continue;
                if (number != null && !number.isEmpty() && !Rows.contains(Json.str(d, "DocumentNumber"), number)) continue;
                if (patient != null && !patient.isEmpty() && !Rows.contains(Json.str(d, "PersonFullName"), patient)) continue;
                if (status != null && !status.isEmpty() && !status.equalsIgnoreCase(Json.str(d, "Status"))) continue;
                if (person != 0 && !Rows.is(d, "PersonID", person)) continue;
                if (author != 0 && !Rows.is(d, "AuthorPostID", author)) continue;
                if (!Rows.between(Json.str(d, "BeginDate"), begin, end)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"ID", "BeginDate", "EndDate", "DocumentID", "DocumentNumber", "DocumentType",
                        "DocumentTypeName", "PersonFullName", "Status"}) {
                    if (d.has(k)) o.add(k, d.get(k));
                }
                rows.add(o);
            }
            rows.sort(Rows.byText("BeginDate").reversed());
            return Json.page(rows, (int) Json.num(q, "Page", 1), (int) Json.num(q, "PageSize", 20));
        });
        // JSON body = archive ID: the document, with its exact Content-Type.
        r.post("api_new/Archive/Archive", req -> {
            JsonObject d = Rows.need(store, "Archives", Rows.id(req));
            String type = Json.str(d, "ContentType");
            String title = Json.str(d, "DocumentTypeName") + " " + Json.str(d, "DocumentNumber");
            if ("text/html".equals(type)) {
                return new Blob(("<html><body><h1>" + title + "</h1><p>" + Json.str(d, "PersonFullName") + "</p><p>"
                        + Json.str(d, "BeginDate") + " - " + Json.str(d, "EndDate") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), type);
            }
            return new Blob(Pdf.of("Archive document " + Json.str(d, "DocumentNumber"), "Type " + Json.str(d, "DocumentType"),
                    "Period " + Json.str(d, "BeginDate") + " - " + Json.str(d, "EndDate"), "Status " + Json.str(d, "Status")), "application/pdf");
        });
    }

    private static byte[] content(JsonObject f) {
        String b64 = Json.str(f, "Content");
        if (b64 != null) return Base64.getDecoder().decode(b64);
        if ("application/pdf".equals(Json.str(f, "MimeType"))) return Pdf.of("File " + Json.str(f, "Name"));
        return String.valueOf(Json.str(f, "Text")).getBytes(StandardCharsets.UTF_8);
    }

    /** multipart: uploaded_file (the file) + FileSource, FileSourceID, FileTypeID (JSON numbers). */
    private Object upload(Req req) {
        String type = req.ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new ApiError(400, "Ожидается multipart/form-data");
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        byte[] raw = req.raw;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, content);
                String file = attribute(headers, "filename");
                if (file != null) fileNames.put(name, file);
            }
            pos = next;
        }
        byte[] file = parts.get("uploaded_file");
        if (file == null || file.length == 0) throw new ApiError(400, "Файл не передан");
        String name = fileNames.getOrDefault("uploaded_file", "file");
        String mime = URLConnection.guessContentTypeFromName(name);
        if (mime == null && name.toLowerCase().endsWith(".pdf")) mime = "application/pdf";
        JsonObject row = Json.obj("FileSource", number(parts.get("FileSource"), 3), "FileSourceID", number(parts.get("FileSourceID"), 0),
                "FileTypeID", number(parts.get("FileTypeID"), 0), "Name", name, "MimeType", mime == null ? "application/octet-stream" : mime,
                "RegDate", Rows.now(), "Content", Base64.getEncoder().encodeToString(file));
        store.insert("Files", row);
        return null;
    }

    private static long number(byte[] part, long fallback) {
        if (part == null) return fallback;
        String v = new String(part, StandardCharsets.UTF_8).replace("\"", "").trim();
        return v.isEmpty() ? fallback : Long.parseLong(v);
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
