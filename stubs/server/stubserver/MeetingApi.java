/*
 * Stand-in for the meeting server (organisations, meeting login, meeting list, create, delete, details,
 * password check and conference config). Meetings and attendees (each member once) are kept in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MeetingApi {
    public static final String ORGANIZATION = "/meeting/organization";
    public static final String LOGIN = "/meeting/login";
    public static final String CREATE = "/meeting/create";

    /** cid → meeting; newest first in the list. */
    static final List<Map<String, Object>> meetings = new ArrayList<>();
    static final Map<String, Map<String, Object>> users = new HashMap<>();
    private static int nextCid = 100000;

    static void register(StubServer s) {
        UmsApi.URLS.put("meetingGetOrganization", StubServer.BASE_URL + ORGANIZATION);
        UmsApi.URLS.put("login_meeting", StubServer.BASE_URL + LOGIN);
        UmsApi.URLS.put("create_meeting_url", StubServer.BASE_URL + CREATE);
        s.route(ORGANIZATION, r -> ok(List.of(org("第一党支部", "acc-1", "org-1", true), org("第二党支部", "acc-2", "org-2", false))));
        s.route(LOGIN, MeetingApi::login);
        s.route(CREATE, MeetingApi::create);
        s.route("/api/conference/entered_all", MeetingApi::list);
        s.route("/api/conference/del", MeetingApi::delete);
        s.route("/api/conference/info", MeetingApi::info);
        s.route("/api/conference/verify", MeetingApi::verify);
        s.route("/api/conference/config", MeetingApi::config);
    }

    /** Adds a meeting as the create endpoint does; times as "yyyy-MM-dd HH:mm:ss". */
    public static synchronized String addMeeting(String name, String start, String stop, String password) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", String.valueOf(nextCid++));
        m.put("name", name);
        m.put("startTime", start);
        m.put("stopTime", stop);
        m.put("normalPassword", password);
        m.put("zx_list", new ArrayList<Map<String, Object>>());
        meetings.add(0, m);
        return (String) m.get("cid");
    }

    public static synchronized void clear() {
        meetings.clear();
    }

    private static Map<String, Object> org(String name, String accountCode, String orgId, boolean create) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("accountCode", accountCode);
        m.put("orgId", orgId);
        m.put("hasAuthCreateVymeet", create);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", "200");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> code(int code, String msg, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static synchronized Object login(StubServer.Request r) {
        Map<String, Object> in = r.json();
        String userId = String.valueOf(in.get("userId"));
        String token = "mt-" + userId + "-" + in.get("accountCode");
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "u" + userId);
        user.put("mobile", in.get("mobile"));
        user.put("nickname", in.get("accountName") + "-" + userId);
        users.put(token, user);
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("user_info", user);
        return ok(JSON.toJSONString(code(1, "ok", data)));
    }

    private static String token(StubServer.Request r, Map<String, Object> json) {
        String t = r.params.get("token");
        if (t == null && json != null && json.get("token") != null) t = String.valueOf(json.get("token"));
        if (t == null) t = r.headers.get("Token");
        return t;
    }

    private static synchronized Object create(StubServer.Request r) {
        Map<String, Object> in = r.json();
        if (!users.containsKey(token(r, in))) {
            Map<String, Object> m = new HashMap<>();
            m.put("errcode", "401");
            return m;
        }
        addMeeting(String.valueOf(in.get("name")), in.get("startTime") + ":00", in.get("stopTime") + ":00",
                String.valueOf(in.get("normalPassword")));
        return ok(meetings.get(0).get("cid"));
    }

    private static synchronized Object list(StubServer.Request r) {
        if (!users.containsKey(token(r, null))) return code(0, "token失效", null);
        int size = Integer.parseInt(r.params.getOrDefault("size", "15"));
        int page = Integer.parseInt(r.params.getOrDefault("page", "1"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(meetings.size(), page * size); i++) {
            Map<String, Object> m = new LinkedHashMap<>(meetings.get(i));
            m.remove("zx_list");
            m.put("goingtype", status((String) m.get("startTime"), (String) m.get("stopTime")));
            list.add(m);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        data.put("total", meetings.size());
        return code(1, "ok", data);
    }

    /** The three states the app compares against (MeetingStatus.TYPE_*). */
    static String status(String start, String stop) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long now = new Date().getTime();
            if (f.parse(start).getTime() > now) return "未开始";
            return now <= f.parse(stop).getTime() ? "已开始未结束" : "已结束";
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, Object> find(String cid) {
        for (Map<String, Object> m : meetings) if (m.get("cid").equals(cid)) return m;
        return null;
    }

    private static synchronized Object delete(StubServer.Request r) {
        Map<String, Object> m = find(r.params.get("cid"));
        if (m == null || !users.containsKey(token(r, null))) return code(0, "删除失败", null);
        meetings.remove(m);
        return code(1, "ok", null);
    }

    private static synchronized Object info(StubServer.Request r) {
        Map<String, Object> m = find(r.params.get("cid"));
        if (m == null || !users.containsKey(token(r, null))) return code(0, "会议不存在", null);
        Map<String, Object> data = new HashMap<>();
        data.put("zx_list", m.get("zx_list"));
        return code(1, "ok", data);
    }

    private static synchronized Object verify(StubServer.Request r) {
        Map<String, Object> m = find(r.params.get("conf_id"));
        if (m == null) return code(0, "会议不存在", null);
        String pwd = (String) m.get("normalPassword");
        if (pwd != null && !pwd.isEmpty() && !pwd.equals(r.params.get("password"))) return code(0, "会议密码错误", null);
        return code(1, "ok", null);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Object config(StubServer.Request r) {
        Map<String, Object> m = find(r.params.get("conf_id"));
        Map<String, Object> user = users.get(token(r, null));
        if (m == null || user == null) return code(0, "会议不存在", null);
        Map<String, Object> zx = new HashMap<>();
        zx.put("nickname", user.get("nickname"));
        zx.put("mobile", user.get("mobile"));
        zx.put("zx_avatar", "");
        List<Map<String, Object>> zxList = (List<Map<String, Object>>) m.get("zx_list");
        if (zxList.stream().noneMatch(z -> Objects.equals(z.get("mobile"), user.get("mobile")))) zxList.add(zx);
        Map<String, Object> data = new HashMap<>();
        data.put("address", StubServer.BASE_URL + "/conf/" + m.get("cid"));
        data.put("webUrl", StubServer.BASE_URL + "/conf/web/" + m.get("cid"));
        return code(1, "ok", data);
    }
}
