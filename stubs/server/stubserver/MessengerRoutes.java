// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * The video call's server side: the patient's relatives, messenger sign-in, conferences (rooms of the doctor
 * and one relative) and the TURN credentials, encrypted the way the app's SecretUtil.decrypt3DES reads them.
 */
final class MessengerRoutes {
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();  // messenger token -> user name

    MessengerRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // JSON body = MedicalHistoryID: the patient's relatives.
        r.post("api_new/MedicalHistory/ContactFamilies", req -> {
            JsonObject h = Rows.need(store, "MedicalHistories", Rows.id(req));
            JsonArray out = new JsonArray();
            for (JsonObject rel : Rows.where(store, "Relatives", x -> Rows.is(x, "PatientPersonID", Json.num(h, "PersonID", 0)))) {
                JsonObject o = rel.deepCopy();
                o.remove("ID");
                o.remove("PatientPersonID");
                out.add(o);
            }
            return out;
        });
        // The hospital user's messenger token (a new one each time) and the messenger address.
        r.post("api/Messenger/SignIn", req -> {
            String token = secret(32);
            tokens.put(token, req.session().userName);
            String host = req.ex.getRequestHeaders().getFirst("Host");
            return Json.obj("Token", token, "Url", "http://" + host + "/");
        });
        // JSON {Members: [{MasterDataID}], Token}: a room of the signed-in doctor and the relative.
        r.post("api/Messenger/CreateConference", req -> {
            JsonObject user = req.user();
            JsonObject body = req.json();
            JsonArray members = body.getAsJsonArray("Members");
            JsonObject relative = members == null || members.size() == 0 ? null
                    : store.find("Relatives", "PersonMasterDataID", Json.num(members.get(0).getAsJsonObject(), "MasterDataID", 0));
            if (relative == null || !Json.get(relative, "ExistsMobileApp").getAsBoolean()) {
                throw new ApiError(400, "Абонент не зарегистрирован в мессенджере");
            }
            String token = Json.str(body, "Token");
            if (token == null || !Json.str(user, "UserName").equals(tokens.get(token))) throw new ApiError(401, "Нет входа в мессенджер");
            long roomId = store.table("Conferences").size() + 1;
            String now = Rows.now();
            JsonArray roomMembers = new JsonArray();
            roomMembers.add(member(roomId, 1, Json.obj("ID", "u" + Json.num(user, "ID", 0), "StrID", "u" + Json.num(user, "ID", 0),
                    "AccountName", Json.str(user, "UserName"), "DisplayName", Json.str(user, "FullName"), "SystemType", 1, "CreateDate", now), now));
            roomMembers.add(member(roomId, 2, Json.obj("ID", "p" + Json.num(relative, "PersonMasterDataID", 0),
                    "StrID", "p" + Json.num(relative, "PersonMasterDataID", 0), "AccountName", Json.str(relative, "Phone"),
                    "DisplayName", Json.str(relative, "FullName"), "SystemType", 2, "CreateDate", now), now));
            JsonObject room = Json.obj("ID", String.valueOf(roomId), "StrID", String.valueOf(roomId),
                    "Name", Json.str(user, "FullName") + " - " + Json.str(relative, "FullName"), "CreateDate", now);
            room.add("Members", roomMembers);
            JsonObject conference = Json.obj("ID", String.valueOf(roomId), "StrID", String.valueOf(roomId), "Token", token,
                    "TurnToken", secret(24), "Url", "http://" + req.ex.getRequestHeaders().getFirst("Host") + "/");
            conference.add("Room", room);
            store.table("Conferences").add(conference);
            return conference;
        });
        // Header "Authorization: Bearer <messenger token>": {Url, Username, Password} of the TURN server,
        // 3DES/ECB/PKCS#7 with the conference's TurnToken (24 bytes, zero-padded), Base64, as plain text.
        r.post("api/Setting/turnServerData", req -> {
            String auth = req.ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
            if (!tokens.containsKey(token)) throw new ApiError(401, "Authorization has been denied for this request.");
            JsonObject conference = null;
            for (JsonObject c : store.table("Conferences")) if (token.equals(Json.str(c, "Token"))) conference = c;
            if (conference == null) throw new ApiError(400, "Конференция не найдена");
            JsonObject turn = store.root.getAsJsonObject("Turn");
            JsonObject data = Json.obj("Url", Json.str(turn, "Url"), "Username", "room" + Json.str(conference, "ID"),
                    "Password", Json.str(conference, "TurnToken").substring(0, 12));
            return encrypt3DES(data.toString(), Json.str(conference, "TurnToken"));
        });
    }

    /** The hospital user the messenger token was issued to, or null. */
    String userOf(String token) {
        return tokens.get(token);
    }

    private static JsonObject member(long roomId, long index, JsonObject account, String now) {
        JsonObject m = Json.obj("ID", roomId + "-" + index, "StrID", roomId + "-" + index, "AccountId", index, "RoomId", roomId, "CreateDate", now);
        m.add("Account", account);
        return m;
    }

    private String secret(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    /** Mirror of the app's SecretUtil.encrypt3DES (PKCS#5 = PKCS#7 for DES's 8-byte blocks). */
    static String encrypt3DES(String data, String key) throws Exception {
        byte[] arrayKey = new byte[24];
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, arrayKey, 0, Math.min(bytes.length, 24));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(arrayKey)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
