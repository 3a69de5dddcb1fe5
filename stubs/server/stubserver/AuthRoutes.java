// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** RetrofitLoginService: sign-in (password, one-time code, QR), password, default post, app version. */
final class AuthRoutes {
    private final Store store;
    private final Auth auth;
    private final Random random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();      // user -> code waiting for a check
    private final Map<String, String> lastCodes = new HashMap<>();  // user -> last code issued
    private final Set<String> confirmedDevices = new HashSet<>();   // user|device that passed a code check
    private final Map<String, String> qrUids = new HashMap<>();     // uid -> user who signed in with it

    AuthRoutes(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void register(Router r) {
        r.post("api/Authentication/SignInMobile", this::signIn);
        r.post("api/Authentication/SendCodeToUserContact", this::sendCode);
        r.post("api/Authentication/CheckVerificationCode", this::checkCode);
        r.post("api/Authentication/ChangePassword", this::changePassword);
        r.post("api/Authentication/ChangeDefaultPost", this::changePost);
        r.post("api/Authentication/ChangeDefaultTerritoryService", this::changeTerritoryService);
        r.post("api/Authentication/SignInQR", this::signInQr);
        r.get("api_new/System/GetAppVersion", req -> Json.obj("Version", store.root.get("AppVersion").getAsString()));
        r.get("api/System/GetAppVersion", req -> Json.obj("version", store.root.get("AppVersion").getAsString()));
    }

    /** Status 0 + Token; 1 password expired; 2 code sent to the phone; 3 choose where to send it. */
    private Object signIn(Req req) {
        JsonObject body = req.json();
        JsonObject user = store.find("Users", "UserName", Json.str(body, "UserName"));
        if (user == null || !Objects.equals(Json.str(user, "Password"), Json.str(body, "Password"))) {
            throw new ApiError(400, "Неверное имя пользователя или пароль");
        }
        String name = Json.str(user, "UserName");
        int confirm = (int) Json.num(user, "ConfirmStatus", 0);
        JsonObject answer = new JsonObject();
        if (flag(user, "PasswordExpired")) {
            answer.addProperty("Status", 1);
        } else if (confirm != 0 && !confirmedDevices.contains(key(name, Json.str(body, "DeviceID")))) {
            answer.addProperty("Status", confirm);
            if (confirm == 2) issueCode(name);
            else answer.add("AvailableUserContactTypes", contactTypes(user));
        } else {
            answer.addProperty("Status", 0);
            answer.addProperty("Token", token(user, Json.num(user, "DefaultPostID", 0)));
        }
        return answer;
    }

    private Object sendCode(Req req) {
        JsonObject body = req.json();
        JsonObject user = store.find("Users", "UserName", Json.str(body, "UserName"));
        if (user == null) throw new ApiError(400, "Пользователь не найден");
        if (!contactTypes(user).contains(new JsonPrimitive(Json.num(body, "SelectedUserContactType", 0)))) {
            throw new ApiError(400, "У пользователя нет контакта этого типа");
        }
        issueCode(Json.str(user, "UserName"));
        return null;
    }

    /** A right code trusts the device, so the app's repeated sign-in gets status 0. */
    private Object checkCode(Req req) {
        JsonObject body = req.json();
        JsonObject user = store.find("Users", "UserName", Json.str(body, "UserName"));
        String name = user == null ? "" : Json.str(user, "UserName");
        String code = codes.get(name.toLowerCase());
        if (code == null || !code.equals(Json.str(body, "VerificationCode"))) {
            throw new ApiError(400, "Неверный код подтверждения");
        }
        codes.remove(name.toLowerCase());
        confirmedDevices.add(key(name, Json.str(body, "DeviceID")));
        return null;
    }

    /** Checks the current password; no token needed (the expired-password flow sends "Bearer null"). */
    private Object changePassword(Req req) {
        JsonObject body = req.json();
        JsonObject user = store.find("Users", "UserName", Json.str(body, "UserName"));
        if (user == null || !Objects.equals(Json.str(user, "Password"), Json.str(body, "CurrentPassword"))) {
            throw new ApiError(400, "Текущий пароль указан неверно");
        }
        user.addProperty("Password", Json.str(body, "NewPassword"));
        user.addProperty("PasswordExpired", false);
        return null;
    }

    /** Form "=postId": makes one of the user's posts the default; answers a token for it. */
    private Object changePost(Req req) {
        JsonObject user = req.user();
        long postId = Long.parseLong(req.value().trim());
        post(user, postId);
        user.addProperty("DefaultPostID", postId);
        return new JsonPrimitive(token(user, postId));
    }

    /** Form postID, territoryServiceID (absent = none): stores it on the post; answers a fresh token. */
    private Object changeTerritoryService(Req req) {
        JsonObject user = req.user();
        JsonObject post = post(user, Long.parseLong(req.field("postID").trim()));
        String ts = req.field("territoryServiceID");
        if (ts == null) post.remove("TerritoryServiceID");
        else post.addProperty("TerritoryServiceID", Long.parseLong(ts.trim()));
        return new JsonPrimitive(token(user, req.session().postId));
    }

    /** Signs the web session waiting on this uid in as the token's user. */
    private Object signInQr(Req req) {
        String name = req.session().userName;
        String uid = Json.str(req.json(), "uid");
        if (uid == null || !qrUids.containsKey(uid) || qrUids.get(uid) != null) {
            throw new ApiError(400, "QR-код недействителен");
        }
        qrUids.put(uid, name);
        return new JsonObject();
    }

    String lastCode(String userName) {
        return lastCodes.get(userName.toLowerCase());
    }

    String issueQrUid() {
        String uid = UUID.randomUUID().toString();
        qrUids.put(uid, null);
        return uid;
    }

    String qrUser(String uid) {
        return qrUids.get(uid);
    }

    private void issueCode(String userName) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(userName.toLowerCase(), code);
        lastCodes.put(userName.toLowerCase(), code);
    }

    private static String key(String userName, String device) {
        return userName.toLowerCase() + "|" + device;
    }

    private static boolean flag(JsonObject o, String name) {
        JsonElement e = Json.get(o, name);
        return e != null && e.getAsBoolean();
    }

    /** 1 = phone, 3 = e-mail, for the contacts the user has. */
    private static JsonArray contactTypes(JsonObject user) {
        JsonArray types = new JsonArray();
        if (Json.str(user, "Phone") != null) types.add(1);
        if (Json.str(user, "Email") != null) types.add(3);
        return types;
    }

    static JsonObject post(JsonObject user, long postId) {
        for (JsonElement p : user.getAsJsonArray("Posts")) {
            if (Json.num(p.getAsJsonObject(), "ID", -1) == postId) return p.getAsJsonObject();
        }
        throw new ApiError(400, "Должность не найдена");
    }

    /** The JWT the app reads: role array, Damumed.CurrentPost as JSON text (see AuthToken). */
    private String token(JsonObject user, long postId) {
        JsonObject post = postId == 0 ? user.getAsJsonArray("Posts").get(0).getAsJsonObject() : post(user, postId);
        JsonObject fs = store.byId("FuncStructures", Json.num(post, "FuncStructureID", 0));
        JsonObject org = store.byId("OrgHealthCares", Json.num(fs, "OrgHealthCareID", 0));
        JsonObject current = new JsonObject();
        current.addProperty("PostID", Json.num(post, "ID", 0));
        for (Map.Entry<String, JsonElement> e : post.entrySet()) {
            if (!e.getKey().equals("ID")) current.add(e.getKey(), e.getValue());
        }
        current.addProperty("FuncStructureName", Json.str(fs, "Name"));
        current.addProperty("OrgHealthCareID", Json.num(org, "ID", 0));
        current.addProperty("OrgHealthCareName", Json.str(org, "Name"));
        current.addProperty("RegionName", Json.str(org, "RegionName"));
        JsonObject claims = new JsonObject();
        claims.addProperty("unique_name", Json.str(user, "UserName"));
        claims.add("role", user.getAsJsonArray("Roles"));
        claims.addProperty("actort", Json.str(post, "HPostName"));
        claims.addProperty("Damumed.CurrentPost", current.toString());
        claims.addProperty("Damumed.PasswordExpireDate", Json.str(user, "PasswordExpireDate"));
        return auth.issue(Json.str(user, "UserName"), Json.num(post, "ID", 0), claims);
    }
}
