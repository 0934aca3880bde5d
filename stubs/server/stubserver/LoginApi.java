/*
 * Stand-in for the UMS back end's account endpoints used by login, corporation choice and the home pages
 * (login, logout, SMS codes, register / reset / change password, user info, JPush status, corporation list and
 * entry, home / workbench lists of the caller's corporation, member avatar, location, app upgrade) and the page
 * actions' test URLs (http-get/post, a downloadable file, the pay order and result). Users, corporations, their
 * apps, codes, tokens and avatars live in memory.
 */
package stubserver;

import cn.jpush.im.android.api.JMessageClient;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class LoginApi {

    static class User {
        String userId, mobile, password, name;
        List<String> corps = new ArrayList<>();
    }

    static final Map<String, User> users = new HashMap<>();          // mobile -> user
    static final Map<String, Map<String, String>> corps = new LinkedHashMap<>(); // corpId -> corp
    static final Map<String, String> tokens = new HashMap<>();       // token -> mobile
    static final Map<String, String> smsCodes = new HashMap<>();     // mobile -> code
    static final Map<String, String> tokenCorps = new HashMap<>();   // token -> corpId it is in
    static final Map<String, List<Map<String, String>>> corpApps = new HashMap<>(); // corpId -> its apps
    static final Map<String, String> avatars = new HashMap<>();      // memberId -> avatar URL
    /** userId -> last JPush status (Y/N) sent by the app. */
    public static final Map<String, String> jpushStatus = new HashMap<>();
    /** The last location the app reported. */
    public static final Map<String, String> lastLocation = new HashMap<>();
    /** Pay results the app reported (the "res" it posted). */
    public static final List<String> payResults = new ArrayList<>();
    /** Objects uploaded to the OSS stand-in: key -> bytes. */
    public static final Map<String, byte[]> ossObjects = new HashMap<>();
    /** STS security tokens handed out for OSS uploads -> when they expire (kept over reset: the app's OSS client caches its token). */
    static final Map<String, Instant> stsTokens = new HashMap<>();
    /** Newest app version and whether updating to it is mandatory. */
    public static volatile String latestVersion = "1.0";
    public static volatile boolean mandatory = false;

    static {
        reset();
    }

    /** Puts the seed data back: 13800000001 in one corporation, 13800000002 in two (password 123456). */
    public static synchronized void reset() {
        users.clear();
        corps.clear();
        tokens.clear();
        smsCodes.clear();
        tokenCorps.clear();
        corpApps.clear();
        avatars.clear();
        jpushStatus.clear();
        lastLocation.clear();
        payResults.clear();
        ossObjects.clear();
        latestVersion = "1.0";
        mandatory = false;
        addCorp("c1", "sp1", "测试企业一");
        addCorp("c2", "sp2", "测试企业二");
        addApp("c1", "notice", "通知公告", "umsapp://view/webview?title=通知公告&url=" + StubServer.BASE_URL + "/files/notice.html");
        addApp("c1", "party", "党组织生活", "umsapp://view/webview?title=党组织生活");
        addApp("c1", "approval", "审批", "umsapp://view/webview?title=审批&url=" + StubServer.BASE_URL + "/files/approval.html");
        addApp("c2", "notice", "通知公告", "umsapp://view/webview?title=通知公告&url=" + StubServer.BASE_URL + "/files/notice.html");
        addUser("u-1001", "13800000001", "123456", "张三", "c1");
        addUser("u-1002", "13800000002", "123456", "李四", "c1", "c2");
    }

    private static void addCorp(String corpId, String spId, String name) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("corpId", corpId);
        c.put("spId", spId);
        c.put("name", name);
        corps.put(corpId, c);
    }

    /** An app of a corporation's home and workbench lists, with the link the app opens for it. */
    private static void addApp(String corpId, String id, String name, String link) {
        Map<String, String> app = new LinkedHashMap<>();
        app.put("id", id);
        app.put("name", name);
        app.put("link", link);
        corpApps.computeIfAbsent(corpId, k -> new ArrayList<>()).add(app);
    }

    private static User addUser(String userId, String mobile, String password, String name, String... corpIds) {
        User u = new User();
        u.userId = userId;
        u.mobile = mobile;
        u.password = password;
        u.name = name;
        for (String c : corpIds) {
            u.corps.add(c);
            JMessageClient.register(memberId(u, c), ScreensApi.IM_PASSWORD, null);
        }
        users.put(mobile, u);
        return u;
    }

    public static synchronized String password(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : u.password;
    }

    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    static String memberId(User u, String corpId) {
        return "m" + u.userId.replaceAll("\\D", "") + corpId;
    }

    /** The URL table entries of this class, for the init config. */
    public static void addUrls(Map<String, Object> table) {
        String b = StubServer.BASE_URL;
        table.put("USER_LOGIN", b + "/api/user/login");
        table.put("USER_LOGOUT", b + "/api/user/logout");
        table.put("USER_INFO", b + "/api/user/info");
        table.put("USER_SMS_VCODE", b + "/api/user/sms-vcode");
        table.put("USER_VALIDATE_VCODE", b + "/api/user/validate-vcode");
        table.put("USER_RESET_PASSWORD", b + "/api/user/reset-password");
        table.put("USER_UPDATE_PASSWORD", b + "/api/user/update-password");
        table.put("CHAT_MESSAGE_JPUSH_STATUS", b + "/api/chat/jpush-status");
        table.put("CORP_LIST", b + "/api/corp/list");
        table.put("CORP_ENTER", b + "/api/corp/enter");
        table.put("BUSINESS_LIST", b + "/api/business/list");
        table.put("BUSINESS_GROUPED_LIST", b + "/api/business/grouped-list");
        table.put("MEMBER_AVATAR", b + "/api/member/avatar");
        table.put("MEMBER_UPLOAD_AVATAR", b + "/api/member/upload-avatar");
        table.put("APP_PICK_LOCATION", b + "/api/app/location");
        table.put("APP_UPGRADE_NEW", b + "/api/app/upgrade");
        table.put("INSTALL_QR_PATH", b + "/api/app/install-qr");
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", "0");
        m.put("errmsg", "");
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    static String p(StubServer.Request r, String key) {
        String v = r.params.get(key);
        if (v == null) {
            Object o = r.json().get(key);
            v = o == null ? "" : String.valueOf(o);
        }
        return v;
    }

    static String header(StubServer.Request r, String name) {
        for (Map.Entry<String, String> e : r.headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    static User byToken(StubServer.Request r) {
        String token = header(r, "Access-Token");
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : users.get(mobile);
    }

    static List<Map<String, String>> corpList(User u) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String c : u.corps) {
            Map<String, String> corp = new LinkedHashMap<>(corps.get(c));
            corp.put("memberId", memberId(u, c));
            list.add(corp);
        }
        return list;
    }

    static void register(StubServer s) {
        s.route("/api/user/login", r -> {
            synchronized (LoginApi.class) {
                User u = users.get(p(r, "loginId"));
                if (u == null || !u.password.equals(p(r, "password"))) {
                    return fail("1001", "用户名或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.mobile);
                if (!u.corps.isEmpty()) tokenCorps.put(token, u.corps.get(0));
                r.responseHeaders.put("Access-Token", token);
                Map<String, Object> data = new HashMap<>();
                data.put("userId", u.userId);
                data.put("corpList", corpList(u));
                return ok(data);
            }
        });
        s.route("/api/user/logout", r -> {
            synchronized (LoginApi.class) {
                String token = header(r, "Access-Token");
                if (token != null) tokens.remove(token);
                return ok(null);
            }
        });
        s.route("/api/user/sms-vcode", r -> {
            synchronized (LoginApi.class) {
                String mobile = p(r, "mobile");
                if (mobile.length() != 11) return fail("1002", "手机号格式不正确");
                boolean known = users.containsKey(mobile);
                if ("register".equals(p(r, "type")) && known) return fail("1003", "该手机号已注册");
                if ("reset".equals(p(r, "type")) && !known) return fail("1004", "该手机号未注册");
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(mobile, code);
                return ok(null);
            }
        });
        s.route("/api/user/validate-vcode", r -> {
            synchronized (LoginApi.class) {
                String code = smsCodes.get(p(r, "mobile"));
                return code != null && code.equals(p(r, "vcode")) ? ok(null) : fail("1005", "验证码错误");
            }
        });
        s.route("/api/user/reset-password", r -> {
            synchronized (LoginApi.class) {
                String mobile = p(r, "mobile");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p(r, "vcode"))) return fail("1005", "验证码错误");
                if (p(r, "password").isEmpty()) return fail("1006", "密码不能为空");
                User u = users.get(mobile);
                if (u == null) u = addUser("u-" + (2000 + users.size()), mobile, "", mobile);
                u.password = p(r, "password");
                smsCodes.remove(mobile);
                return ok(null);
            }
        });
        s.route("/api/user/update-password", r -> {
            synchronized (LoginApi.class) {
                User u = byToken(r);
                if (u == null) return fail("4011", "登录已失效");
                if (!u.password.equals(p(r, "oldPassword"))) return fail("1007", "原密码错误");
                if (p(r, "password").isEmpty()) return fail("1006", "密码不能为空");
                u.password = p(r, "password");
                return ok(null);
            }
        });
        s.route("/api/user/info", r -> {
            synchronized (LoginApi.class) {
                for (User u : users.values()) {
                    for (String c : u.corps) {
                        if (memberId(u, c).equals(p(r, "memberId"))) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("memberId", memberId(u, c));
                            data.put("name", u.name);
                            data.put("mobile", u.mobile);
                            data.put("avatar", avatars.getOrDefault(memberId(u, c), ""));
                            return ok(data);
                        }
                    }
                }
                return fail("1008", "成员不存在");
            }
        });
        s.route("/api/chat/jpush-status", r -> {
            synchronized (LoginApi.class) {
                jpushStatus.put(p(r, "userId"), p(r, "status"));
                return ok(null);
            }
        });
        s.route("/api/corp/list", r -> {
            synchronized (LoginApi.class) {
                for (User u : users.values()) {
                    if (u.userId.replace('-', '_').equals(p(r, "userId"))) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("corpList", corpList(u));
                        return ok(data);
                    }
                }
                return fail("1009", "用户不存在");
            }
        });
        s.route("/api/corp/enter", r -> {
            synchronized (LoginApi.class) {
                String corpId = p(r, "corpId");
                for (User u : users.values()) {
                    if (u.userId.replace('-', '_').equals(p(r, "userId")) && u.corps.contains(corpId)) {
                        String token = header(r, "Access-Token");
                        if (token != null) tokenCorps.put(token, corpId);
                        Map<String, Object> data = new HashMap<>();
                        data.put("memberId", memberId(u, corpId));
                        data.put("name", u.name);
                        data.put("avatar", avatars.getOrDefault(memberId(u, corpId), ""));
                        data.put("corpId", corpId);
                        data.put("spId", corps.get(corpId).get("spId"));
                        data.put("spName", corps.get(corpId).get("name"));
                        return ok(data);
                    }
                }
                return fail("1010", "您不是该企业的成员");
            }
        });
        // the caller's corporation (by its token) answers its own apps
        s.route("/api/business/list", r -> {
            synchronized (LoginApi.class) {
                Map<String, Object> m = ok(null);
                m.put("apps", corpApps.getOrDefault(tokenCorps.get(String.valueOf(header(r, "Access-Token"))), new ArrayList<>()));
                return m;
            }
        });
        s.route("/api/business/grouped-list", r -> {
            synchronized (LoginApi.class) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("groupName", "常用");
                group.put("apps", corpApps.getOrDefault(tokenCorps.get(String.valueOf(header(r, "Access-Token"))), new ArrayList<>()));
                Map<String, Object> m = ok(null);
                m.put("groups", new Object[]{group});
                return m;
            }
        });
        // a new avatar (avaUrl or avatar) is stored for the caller's member
        for (String path : new String[]{"/api/member/avatar", "/api/member/upload-avatar"}) {
            s.route(path, r -> {
                synchronized (LoginApi.class) {
                    User u = byToken(r);
                    if (u == null) return fail("4011", "登录已失效");
                    String avatar = p(r, "avaUrl").isEmpty() ? p(r, "avatar") : p(r, "avaUrl");
                    avatars.put(memberId(u, tokenCorps.get(header(r, "Access-Token"))), avatar);
                    return ok(null);
                }
            });
        }
        s.route("/api/app/location", r -> {
            synchronized (LoginApi.class) {
                lastLocation.clear();
                lastLocation.putAll(r.params);
                return ok(null);
            }
        });
        s.route("/api/app/upgrade", r -> {
            String current = String.valueOf(header(r, "X-APP-VERSION"));
            Map<String, Object> data = new HashMap<>();
            if (compareVersion(latestVersion, current) > 0) {
                data.put("type", mandatory ? "mandatory" : "optional");
                data.put("url", StubServer.BASE_URL + "/files/umsapp-" + latestVersion);
            } else {
                data.put("type", "none");
            }
            return ok(data);
        });
        s.route("/api/app/install-qr", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("qrUrl", StubServer.BASE_URL + "/files/install-qr.png");
            data.put("downloadUrl", StubServer.BASE_URL + "/files/umsapp-" + latestVersion);
            return ok(data);
        });
        // a page's own http-get / http-post target: answers what it was sent
        s.route("/api/test/echo", r -> {
            Map<String, Object> m = ok(null);
            m.put("method", r.method);
            m.put("params", new HashMap<>(r.params));
            return m;
        });
        // downloadable files: the body names the file
        s.route("/files/", r -> ("file " + r.path.substring("/files/".length())).getBytes("UTF-8"));
        // pay: the order the app signs and the result it reports back
        s.route("/api/pay/order", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("orderStr", "out_trade_no=" + p(r, "orderId") + "&total_amount=0.01");
            return ok(data);
        });
        s.route("/api/pay/result", r -> {
            synchronized (LoginApi.class) {
                payResults.add(p(r, "res"));
                Map<String, Object> data = new HashMap<>();
                data.put("status", p(r, "res").contains("\"resultStatus\":\"9000\"") ? "paid" : "unpaid");
                return ok(data);
            }
        });
        // STS: a short-lived key pair and security token for OSS uploads
        s.route("/api/oss/sts", r -> {
            synchronized (LoginApi.class) {
                String token = UUID.randomUUID().toString();
                Instant expires = Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.SECONDS);
                stsTokens.put(token, expires);
                Map<String, Object> data = new HashMap<>();
                data.put("StatusCode", 200);
                data.put("AccessKeyId", "STS." + token.substring(0, 8));
                data.put("AccessKeySecret", UUID.randomUUID().toString());
                data.put("SecurityToken", token);
                data.put("Expiration", expires.toString());
                return data;
            }
        });
        // object storage (OSS) uploads, bucket mop-app: PUT /mop-app/<key>, with a security token from the STS route
        s.route("/mop-app/", r -> {
            synchronized (LoginApi.class) {
                String token = r.headers.entrySet().stream().filter(h -> h.getKey().equalsIgnoreCase("x-oss-security-token"))
                        .map(Map.Entry::getValue).findFirst().orElse("");
                Instant expires = stsTokens.get(token);
                // Only the security token and its expiry are checked here. The request signature
                // made with the handed-out AccessKeySecret is never verified, unlike real OSS,
                // which rejects a PUT whose signature does not match.
                if (expires == null || expires.isBefore(Instant.now())) throw new IllegalStateException("InvalidSecurityToken");
                ossObjects.put(r.path.substring("/mop-app/".length()), r.body);
                // The ETag is the hex of Arrays.hashCode over the body. Real OSS gives the
                // uppercase hex MD5 of the object for a simple PUT, so a client comparing this
                // value with its own MD5 would find them different.
                r.responseHeaders.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
                return new byte[0];
            }
        });
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? parse(x[i]) : 0, yi = i < y.length ? parse(y[i]) : 0;
            if (xi != yi) return Integer.compare(xi, yi);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
