/*
 * Stand-in for the UMS back end's contacts and reminder endpoints: departments, members, search, contact tags,
 * contact / member detail, and reminders (list, send, get, hide, confirm). The directory is corporation c1
 * (spId sp1); its data and the reminders live in memory. Each member's IM account is registered with the IM
 * stand-in as the directory is seeded.
 */
package stubserver;

import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreensApi {

    static class Alert {
        String alertId, title, content, senderId;
        long dateAlert, dateCreated;
        List<String> receivers = new ArrayList<>();
        Set<String> received = new HashSet<>(), confirmed = new HashSet<>(), hidden = new HashSet<>();
    }

    /** deptId -> {id, name, parentId} */
    static final Map<String, Map<String, String>> depts = new LinkedHashMap<>();
    /** contactId -> member {id, memberId, name, mobile, imageUrl, isIm, labelIdList, email, sex, deptId} */
    static final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    /** alertId -> reminder, in sending order. */
    public static final Map<String, Alert> alerts = new LinkedHashMap<>();
    /** Downloadable files (viewers, file download): name -> bytes, served at /api/file/<name>. */
    public static final Map<String, byte[]> files = new HashMap<>();
    private static int lastAlertId;
    /** The IM password the app signs in with; the back end registers each member's IM account with it. */
    static final String IM_PASSWORD = "<IM_PASSWORD>";

    static {
        reset();
    }

    /** Puts the seed directory back and removes all reminders. */
    public static synchronized void reset() {
        depts.clear();
        members.clear();
        alerts.clear();
        files.clear();
        lastAlertId = 0;
        dept("d0", "测试企业一", "0");
        dept("d1", "技术部", "d0");
        dept("d2", "市场部", "d0");
        dept("d11", "开发组", "d1");
        member("1001", "张三", "13800000001", "d1", "[1]");
        member("1002", "李四", "13800000002", "d1", "[]");
        member("1003", "王五", "13800000003", "d2", "[1,2]");
        for (int i = 1; i <= 25; i++) {
            member(String.valueOf(2000 + i), String.format("员工%02d", i), String.format("139000000%02d", i), "d11", "[]");
        }
    }

    private static void dept(String id, String name, String parentId) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("name", name);
        d.put("parentId", parentId);
        d.put("permission", "true");
        depts.put(id, d);
    }

    private static void member(String no, String name, String mobile, String deptId, String labels) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", "c" + no);
        m.put("memberId", "m" + no + "c1");
        m.put("name", name);
        m.put("mobile", mobile);
        m.put("imageUrl", "");
        m.put("isIm", "1");
        m.put("labelIdList", labels);
        m.put("email", "u" + no + "@example.com");
        m.put("sex", Integer.parseInt(no) % 2 == 1 ? "男" : "女");
        m.put("deptId", deptId);
        members.put("c" + no, m);
        JMessageClient.register(m.get("memberId"), IM_PASSWORD, null);
    }

    public static void addUrls(Map<String, Object> t) {
        String b = StubServer.BASE_URL;
        t.put("SUB_DEPARTMENT", b + "/api/contact/sub-department");
        t.put("SUB_MEMBER", b + "/api/contact/sub-member");
        t.put("DEPART_MENBER", b + "/api/contact/depart-member");
        t.put("CONTACT_SEARCH", b + "/api/contact/search");
        t.put("CONTACT_TAG_CONFIG", b + "/api/contact/tag-config");
        t.put("CONTACT_DETAIL", b + "/api/contact/detail");
        t.put("MEMBER_DETAIL", b + "/api/member/detail");
        t.put("ALERT_LIST", b + "/api/alert/list");
        t.put("ALERT_SEND", b + "/api/alert/send");
        t.put("ALERT_GET", b + "/api/alert/get");
        t.put("ALERT_HIDE", b + "/api/alert/hide");
        t.put("ALERT_CONFIRM", b + "/api/alert/confirm");
    }

    static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, String> byMemberId(String memberId) {
        for (Map<String, String> m : members.values()) {
            if (m.get("memberId").equals(memberId)) return m;
        }
        return null;
    }

    /** The directory member of the logged-in user (Access-Token), or null. */
    static Map<String, String> caller(StubServer.Request r) {
        LoginApi.User u;
        synchronized (LoginApi.class) {
            u = LoginApi.byToken(r);
        }
        if (u == null) return null;
        for (Map<String, String> m : members.values()) {
            if (m.get("mobile").equals(u.mobile)) return m;
        }
        return null;
    }

    static List<Map<String, String>> inDepts(Collection<?> deptIds) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : members.values()) {
            if (deptIds.contains(m.get("deptId"))) list.add(m);
        }
        return list;
    }

    static void register(StubServer s) {
        s.route("/api/contact/sub-department", r -> {
            synchronized (ScreensApi.class) {
                String groupId = LoginApi.p(r, "groupId");
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> d : depts.values()) {
                    if (d.get("parentId").equals(groupId)) list.add(d);
                }
                return reply("200", "", list);
            }
        });
        s.route("/api/contact/sub-member", r -> {
            synchronized (ScreensApi.class) {
                List<Object> list = new ArrayList<>();
                Object ids = r.json().get("memberIdList");
                for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
                    Map<String, String> m = byMemberId(String.valueOf(id));
                    if (m == null) continue;
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    Map<String, String> d = depts.get(m.get("deptId"));
                    Map<String, String> group = new LinkedHashMap<>();
                    group.put("id", d.get("id"));
                    group.put("name", d.get("name"));
                    group.put("imageUrl", "");
                    List<Object> groups = new ArrayList<>();
                    groups.add(group);
                    row.put("groupList", groups);
                    list.add(row);
                }
                return reply("200", "", list);
            }
        });
        s.route("/api/contact/depart-member", r -> {
            synchronized (ScreensApi.class) {
                Object ids = r.json().get("idList");
                return reply("200", "", inDepts(ids instanceof List ? (List<?>) ids : new ArrayList<>()));
            }
        });
        s.route("/api/contact/search", r -> {
            synchronized (ScreensApi.class) {
                String name = LoginApi.p(r, "name");
                Map<?, ?> page = r.json().get("page") instanceof Map ? (Map<?, ?>) r.json().get("page") : new HashMap<>();
                int pageNo = Math.max(1, toInt(page.get("page"), 1));
                int pageSize = Math.max(1, toInt(page.get("pageSize"), 20));
                List<Map<String, String>> hits = new ArrayList<>();
                for (Map<String, String> m : members.values()) {
                    if (m.get("name").contains(name) || m.get("mobile").contains(name)) hits.add(m);
                }
                int from = Math.min(hits.size(), (pageNo - 1) * pageSize);
                return reply("200", "", hits.subList(from, Math.min(hits.size(), from + pageSize)));
            }
        });
        s.route("/api/contact/tag-config", r -> {
            List<Object> tags = new ArrayList<>();
            tags.add(tag(1, "党员", 1));
            tags.add(tag(2, "领导", 0));
            return reply("200", "", tags);
        });
        s.route("/api/contact/detail", r -> {
            synchronized (ScreensApi.class) {
                Map<String, String> m = members.get(LoginApi.p(r, "id"));
                if (m == null) return reply("404", "联系人不存在", null);
                Map<String, Object> out = reply("200", "", detail(m));
                out.put("memberId", m.get("memberId"));
                return out;
            }
        });
        s.route("/api/member/detail", r -> {
            synchronized (ScreensApi.class) {
                Map<String, String> m = byMemberId(LoginApi.p(r, "memberId"));
                if (m == null) return reply("1", "成员不存在", null);
                Map<String, Object> out = reply("0", "", detail(m));
                out.put("memberId", m.get("memberId"));
                return out;
            }
        });
        s.route("/api/alert/list", ScreensApi::alertList);
        s.route("/api/file/", r -> {
            synchronized (ScreensApi.class) {
                byte[] f = files.get(r.path.substring("/api/file/".length()));
                if (f == null) throw new IllegalArgumentException("no file " + r.path);
                return f;
            }
        });
        s.route("/api/alert/send", r -> {
            synchronized (ScreensApi.class) {
                Map<String, String> sender = caller(r);
                if (sender == null) return reply("4011", "未登录", null);
                Alert a = new Alert();
                a.alertId = String.valueOf(++lastAlertId);
                a.title = LoginApi.p(r, "title");
                a.content = LoginApi.p(r, "content");
                a.senderId = sender.get("memberId");
                a.dateAlert = Long.parseLong(LoginApi.p(r, "dateAlert"));
                a.dateCreated = System.currentTimeMillis();
                for (Object id : JSON.parseArray(LoginApi.p(r, "receivers"))) {
                    if (byMemberId(String.valueOf(id)) != null) a.receivers.add(String.valueOf(id));
                }
                if (a.title.isEmpty() || a.receivers.isEmpty()) return reply("1", "缺少主题或接收人", null);
                alerts.put(a.alertId, a);
                return reply("0", "", null);
            }
        });
        s.route("/api/alert/get", r -> {
            synchronized (ScreensApi.class) {
                Alert a = alerts.get(LoginApi.p(r, "alertId"));
                if (a == null) return reply("1", "提醒不存在", null);
                Map<String, Object> out = reply("0", "", null);
                out.putAll(row(a, null));
                List<Object> unreceived = new ArrayList<>(), unconfirmed = new ArrayList<>(), confirmed = new ArrayList<>();
                for (String id : a.receivers) {
                    Map<String, String> m = byMemberId(id);
                    Map<String, String> who = new LinkedHashMap<>();
                    who.put("memberId", id);
                    who.put("name", m.get("name"));
                    (a.confirmed.contains(id) ? confirmed : a.received.contains(id) ? unconfirmed : unreceived).add(who);
                }
                out.put("unreceivedMembers", JSON.toJSONString(unreceived));
                out.put("unconfirmedMembers", JSON.toJSONString(unconfirmed));
                out.put("confirmedMembers", JSON.toJSONString(confirmed));
                return out;
            }
        });
        s.route("/api/alert/hide", r -> {
            synchronized (ScreensApi.class) {
                Map<String, String> me = caller(r);
                Alert a = alerts.get(LoginApi.p(r, "alertId"));
                if (me == null) return reply("4011", "未登录", null);
                if (a == null) return reply("1", "提醒不存在", null);
                a.hidden.add(me.get("memberId"));
                return reply("0", "", null);
            }
        });
        s.route("/api/alert/confirm", r -> {
            synchronized (ScreensApi.class) {
                Map<String, String> me = caller(r);
                Alert a = alerts.get(LoginApi.p(r, "alertId"));
                if (me == null) return reply("4011", "未登录", null);
                if (a == null || !a.receivers.contains(me.get("memberId"))) return reply("1", "提醒不存在", null);
                a.received.add(me.get("memberId"));
                a.confirmed.add(me.get("memberId"));
                return reply("0", "", null);
            }
        });
    }

    /** params memberId, type A (all) / R (received) / S (sent), startAlertId (page after it) or alertId (one). */
    static synchronized Object alertList(StubServer.Request r) {
        String memberId = LoginApi.p(r, "memberId");
        if (byMemberId(memberId) == null) return reply("1", "成员不存在", null);
        String type = LoginApi.p(r, "type");
        String one = LoginApi.p(r, "alertId");
        List<Alert> mine = new ArrayList<>();
        for (Alert a : alerts.values()) {
            boolean sent = a.senderId.equals(memberId), got = a.receivers.contains(memberId);
            if (a.hidden.contains(memberId) || !(sent || got)) continue;
            if (!one.isEmpty() ? a.alertId.equals(one) : "S".equals(type) ? sent : "R".equals(type) ? got : true) mine.add(a);
        }
        mine.sort((x, y) -> Long.compare(y.dateAlert, x.dateAlert));
        String start = LoginApi.p(r, "startAlertId");
        int from = 0;
        for (int i = 0; i < mine.size() && !start.isEmpty(); i++) {
            if (mine.get(i).alertId.equals(start)) from = i + 1;
        }
        List<Object> rows = new ArrayList<>();
        for (Alert a : mine.subList(from, Math.min(mine.size(), from + 10))) {
            if (a.receivers.contains(memberId)) a.received.add(memberId);
            rows.add(row(a, memberId));
        }
        Map<String, Object> out = reply("0", "", null);
        out.put("alerts", rows);
        return out;
    }

    static Map<String, Object> row(Alert a, String memberId) {
        Map<String, String> sender = byMemberId(a.senderId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("alertId", a.alertId);
        m.put("title", a.title);
        m.put("content", a.content);
        m.put("dateCreated", String.valueOf(a.dateCreated));
        m.put("dateRead", "");
        m.put("confirmed", String.valueOf(memberId != null && a.confirmed.contains(memberId)));
        m.put("countReceived", String.valueOf(a.received.size()));
        m.put("countUnreceived", String.valueOf(a.receivers.size() - a.received.size()));
        m.put("countConfirmed", String.valueOf(a.confirmed.size()));
        m.put("countUnconfirmed", String.valueOf(a.receivers.size() - a.confirmed.size()));
        m.put("dateAlert", String.valueOf(a.dateAlert));
        m.put("senderId", a.senderId);
        m.put("senderName", sender == null ? "" : sender.get("name"));
        m.put("senderIcon", "");
        m.put("revoked", "false");
        return m;
    }

    static Map<String, Object> tag(int id, String name, int selected) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tagId", id);
        t.put("tagName", name);
        t.put("display", 1);
        t.put("filter", 0);
        t.put("selected", selected);
        return t;
    }

    /** The contact card: attribute list with the fixed ids the app reads for name, mobile, email and sex. */
    static Map<String, Object> detail(Map<String, String> m) {
        List<Object> attrs = new ArrayList<>();
        attrs.add(attr("UD_18073010160420019360", "姓名", m.get("name")));
        attrs.add(attr("UD_18073010164620019366", "手机", m.get("mobile")));
        attrs.add(attr("UD_18111315595120778201", "邮箱", m.get("email")));
        attrs.add(attr("UD_18073010162320019364", "性别", m.get("sex")));
        attrs.add(attr("dept", "部门", depts.get(m.get("deptId")).get("name")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("attributeVOList", attrs);
        return data;
    }

    static Map<String, String> attr(String enName, String name, String value) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("enName", enName);
        a.put("name", name);
        a.put("defaultValue", value);
        return a;
    }

    static int toInt(Object o, int def) {
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (Exception e) {
            return def;
        }
    }
}
