/*
 * Stand-in for the UMS back end: the start-up endpoints (init config with the URL table and its myConfig rows,
 * theme patch with the theme files, app log). Themes are published into memory; a client that has theme n gets a
 * binary patch from n to the newest (format: see makePatch), a client with none gets the whole zip.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class UmsApi {
    public static final String INIT_CONFIG = "/api/app/init-config";
    public static final String THEME_PATCH = "/api/app/theme-patch";
    public static final String THEME_FILE = "/api/app/theme/";
    public static final String APP_LOG = "/api/app/log";

    /** URL-table entries other areas add (key -> URL). */
    public static final Map<String, Object> URLS = new LinkedHashMap<>();
    /** Published theme zips by id, in order. */
    static final Map<Integer, byte[]> themes = new LinkedHashMap<>();
    /** The app logs received (the decoded JSON texts). */
    public static final List<String> appLogs = new ArrayList<>();
    /** errcode of the init-config and theme-patch replies ("0" = normal). */
    public static volatile String errcode = "0";
    /** errcode of the app-log reply ("0" = accepted). */
    public static volatile String logErrcode = "0";
    private static int lastThemeId = 0;

    /** Puts the server back to its start state: no theme, normal replies, no logs. */
    public static synchronized void reset() {
        themes.clear();
        appLogs.clear();
        errcode = "0";
        logErrcode = "0";
    }

    /** Publishes a new theme zip and returns its id. */
    public static synchronized int publishTheme(byte[] zip) {
        themes.put(++lastThemeId, zip);
        return lastThemeId;
    }

    static synchronized Map<String, Object> urlTable() {
        String b = StubServer.BASE_URL;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("THEME_PATCH", b + THEME_PATCH);
        t.put("APP_LOG", b + APP_LOG);
        LoginApi.addUrls(t);
        ScreensApi.addUrls(t);
        t.putAll(URLS);
        List<Map<String, Object>> myConfig = new ArrayList<>();
        for (String text : new String[]{"修改密码", "切换企业", "清除缓存", "版本"}) {
            Map<String, Object> row = new HashMap<>();
            row.put("text", text);
            row.put("iconNormal", "");
            myConfig.add(row);
        }
        t.put("myConfig", myConfig);
        return t;
    }

    static void register(StubServer s) {
        s.route(INIT_CONFIG, r -> {
            if (!"0".equals(errcode)) return reply(errcode, "config not available", null);
            Map<String, Object> m = reply("0", "", urlTable());
            Map<String, Object> header = new HashMap<>();
            header.put("bgImage", "");
            m.put("header", header);
            return m;
        });
        s.route(THEME_PATCH, UmsApi::themePatch);
        s.route(THEME_FILE, r -> themeFile(r.path.substring(THEME_FILE.length())));
        s.route(APP_LOG, r -> {
            if (!"0".equals(logErrcode)) return reply(logErrcode, "log not accepted", null);
            byte[] gz = Base64.getDecoder().decode(r.params.getOrDefault("content", ""));
            String text = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), "UTF-8");
            synchronized (UmsApi.class) {
                appLogs.add(text);
            }
            return reply("0", "", null);
        });
    }

    /** params version, patchId (the theme id the app has, "" for none). */
    static synchronized Object themePatch(StubServer.Request r) throws Exception {
        if (!"0".equals(errcode)) return reply(errcode, "patch not available", null);
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> m = reply("0", "", data);
        if (themes.isEmpty()) return m;
        int has = parse(r.params.getOrDefault("patchId", ""));
        if (has == lastThemeId) return m;
        boolean increment = themes.containsKey(has);
        m.put("incrementFlag", increment);
        data.put("id", lastThemeId);
        data.put("md5Str", md5(themes.get(lastThemeId)));
        data.put("url", StubServer.BASE_URL + THEME_FILE + (increment ? has + "-" + lastThemeId + ".patch" : lastThemeId + ".zip"));
        return m;
    }

    static synchronized Object themeFile(String name) throws IOException {
        if (name.endsWith(".zip")) {
            return themes.get(parse(name.substring(0, name.length() - 4)));
        }
        String[] ids = name.replace(".patch", "").split("-");
        return makePatch(themes.get(parse(ids[0])), themes.get(parse(ids[1])));
    }

    /**
     * Patch = "TPAT", new length (4 bytes, big endian), then operations up to the end:
     * 'C' offset length (copy from the old file) or 'I' length bytes (insert). Here: copy the common
     * head, insert the changed middle, copy the common tail.
     */
    static byte[] makePatch(byte[] old, byte[] now) throws IOException {
        int head = 0;
        while (head < old.length && head < now.length && old[head] == now[head]) head++;
        int tail = 0;
        while (tail < old.length - head && tail < now.length - head
                && old[old.length - 1 - tail] == now[now.length - 1 - tail]) tail++;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.writeBytes("TPAT");
        out.writeInt(now.length);
        out.writeByte('C');
        out.writeInt(0);
        out.writeInt(head);
        out.writeByte('I');
        out.writeInt(now.length - head - tail);
        out.write(now, head, now.length - head - tail);
        out.writeByte('C');
        out.writeInt(old.length - tail);
        out.writeInt(tail);
        out.flush();
        return bo.toByteArray();
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        if (data != null) m.put("data", data);
        return m;
    }
}
