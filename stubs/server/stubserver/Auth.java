// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Issues HS256 JWTs signed with this server's secret and knows the sessions behind them. */
final class Auth {
    static final class Session {
        final String userName;
        final long postId;
        final long exp;

        Session(String userName, long postId, long exp) {
            this.userName = userName;
            this.postId = postId;
            this.exp = exp;
        }
    }

    private final byte[] secret = new byte[32];
    private final Map<String, Session> sessions = new HashMap<>();

    Auth() {
        new SecureRandom().nextBytes(secret);
    }

    String issue(String userName, long postId, JsonObject claims) {
        long exp = System.currentTimeMillis() / 1000 + 24 * 3600;
        claims.addProperty("exp", exp);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            String token = head + "." + b64.encodeToString(mac.doFinal(head.getBytes(StandardCharsets.US_ASCII)));
            sessions.put(token, new Session(userName, postId, exp));
            return token;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session of an "Authorization: Bearer <token>" this server issued, or null. */
    Session check(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Session s = sessions.get(authorization.substring(7).trim());
        return s == null || s.exp < System.currentTimeMillis() / 1000 ? null : s;
    }
}
