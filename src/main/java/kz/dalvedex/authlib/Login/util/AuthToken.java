/*
 * Holds one parsed JWT in static fields and derives request headers, user details and post details
 * from its claims. initJWT must run first: it parses the token, then decodes the JSON held in the
 * current-post claim into the static map that the post getters read. Because the state is static,
 * every instance and caller sees the most recently initialised token.
 */
package kz.dalvedex.authlib.Login.util;

import android.content.Context;

import com.auth0.android.jwt.JWT;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class AuthToken {
    private static final String TAG = "AuthToken";
    /**
     * Stays null until initJWT runs; the headers are built from this object's string form.
     */
    private static JWT jwt = null;
    private static Map response = null;
    /**
     * Counts successful expiry computations; once it is non-zero, getExpireDaysCount returns 100
     * without reading the token.
     */
    private static int expireCount = 0;

    /*Token required to send with every request with auth header*/
    public static HashMap<String, String> getAuthHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + jwt);
        header.put("Accept-Language", LocaleHelper.getLanguage(context));
        return header;
    }

    public static HashMap<String, String> getHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + jwt);
        header.put("Accept-Language", LocaleHelper.getLanguage(context));
        header.put("Content-Type", "application/json; charset=UTF-8");
        header.put("Accept", "application/json");
        return header;
    }

    public static String getToken() {
        return "" + jwt;
    }

    public void initJWT(String token) {
        jwt = new JWT(token);
        // The return values are discarded, and only IOException is caught in initResponse, so a
        // claim map without PostID makes initJWT throw.
        initResponse();
        getAuthUserName();
    }

    private static void initResponse() {
        String temp = jwt.getClaim("Damumed.CurrentPost").asString();
        try {
            // Deserialised into a raw HashMap, so values keep their JSON types and the getters
            // convert them with toString.
            response = new ObjectMapper().readValue(temp, HashMap.class);
            getAuthHPostId();
            getAuthPostId();
            getAuthHPostName();
            getHPostName();
            getPostFuncName();
            getPostProfileName();
            getOrgHealthCareName();
            getFuncStructureName();
            getAuthPostName();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getAuthPostId() {
        // toString lets both a JSON number and a numeric string parse; a missing PostID throws a
        // NullPointerException.
        return Long.parseLong(response.get("PostID").toString());
    }

    public static int getAuthHPostId() {
        try {
            // Any failure, whether a missing key or a non-numeric value, yields 0.
            return Integer.parseInt(response.get("HPostID").toString());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAuthPostName() {
        String result = "";
        try {
            // A missing claim or any exception leaves the result as the empty string.
            String temp = jwt.getClaim("actort").asString();
            if (temp != null) {
                result = temp;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the days from three days after today to the password expiry date, or 100 after a
     * parse failure or after the first successful call. Example: today the 10th and expiry the
     * 20th gives the 13th to the 20th, which is 7.
     */
    public static Integer getExpireDaysCount() {
        if (expireCount > 0) {
            return 100;
        }
        try {

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 3);

            String temp = jwt.getClaim("Damumed.PasswordExpireDate").asString();
            // The pattern has no zone, so the date is read in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date toCheck = format.parse(temp);

            LocalDate now = new LocalDate(calendar.getTime());
            LocalDate checkFrom = new LocalDate(toCheck);
            expireCount++;
            // A negative result means the expiry falls within three days of today or has already
            // passed.
            return Days.daysBetween(now, checkFrom).getDays();
        } catch (Exception ignored) {
            return 100;
        }
    }

    public static String getAuthUserName() {
        String result = "";
        try {
            return jwt.getClaim("unique_name").asString() != null ? jwt.getClaim("unique_name").asString() : result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<String> getAuthRoles() {
        try {
            // Any failure reading the role claim yields a new empty list instead of propagating.
            return jwt.getClaim("role").asList(String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static String getAuthHPostName() {
        // Unlike the getters below, this one also tolerates a null map.
        return response != null ? (response.get("HPostName") != null ? response.get("HPostName").toString() : "") : "";
    }

    public static String getHPostName() {
        return response.get("HPostName") != null ? response.get("HPostName").toString() : "";
    }

    public static String getPostFuncName() {
        return response.get("PostFuncName") != null ? response.get("PostFuncName").toString() : "";
    }

    public static String getPostProfileName() {
        return response.get("PostProfileName") != null ? response.get("PostProfileName").toString() : "";
    }

    /**
     * This getter and the three below throw if the map is null or the key is missing.
     */
    public static String getOrgHealthCareName() {
        return response.get("OrgHealthCareName").toString();
    }

    public static String getFuncStructureName() {
        return response.get("FuncStructureName").toString();
    }

    public static String getOrgHealthCareId() {
        return response.get("OrgHealthCareID").toString();
    }

    public static String getRegionName() {
        return response.get("RegionName").toString();
    }

}
