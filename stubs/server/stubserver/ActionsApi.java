/*
 * Stand-in for the UMS back end's endpoints used by the page actions get-auth-code (URL key USER_AUTH_CODE:
 * issues a login authorisation code for a member and an app) and upload-sound (APP_UPLOAD_FILE: keeps the
 * uploaded multipart body in memory and answers its url).
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ActionsApi {
    /** Issued codes: code -> memberId + ":" + appId. */
    public static final Map<String, String> authCodes = new HashMap<>();
    /** Uploaded bodies: url -> multipart body. */
    public static final Map<String, byte[]> uploads = new HashMap<>();

    public static void addUrls(Map<String, Object> table) {
        table.put("USER_AUTH_CODE", StubServer.BASE_URL + "/api/user/auth-code");
        table.put("APP_UPLOAD_FILE", StubServer.BASE_URL + "/api/app/upload-file");
    }

    static void register(StubServer s) {
        addUrls(UmsApi.URLS);
        s.route("/api/app/upload-file", r -> {
            Map<String, Object> m = new HashMap<>();
            String url = StubServer.BASE_URL + "/files/" + UUID.randomUUID();
            synchronized (uploads) {
                uploads.put(url, r.body);
            }
            m.put("errcode", "0");
            m.put("url", url);
            return m;
        });
        s.route("/api/user/auth-code", r -> {
            Map<String, Object> m = new HashMap<>();
            String memberId = r.params.getOrDefault("memberId", "");
            String appId = r.params.getOrDefault("appId", "");
            if (memberId.isEmpty() || appId.isEmpty()) {
                m.put("errcode", "1");
                m.put("errmsg", "memberId and appId are required");
                return m;
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            synchronized (authCodes) {
                authCodes.put(code, memberId + ":" + appId);
            }
            m.put("errcode", "0");
            m.put("authCode", code);
            return m;
        });
    }
}
