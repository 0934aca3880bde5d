/*
 * Stand-in for the news feed server of the recommend module (channels, news list pages by serial number, detail,
 * favourite, dislike, counts, comments, likes). News, favourites, and each news item's comments and likes are kept in
 * memory.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsApi {
    public static final String BASE = "/news/";

    /** channel id → news, newest (highest serial number) first. */
    static final Map<String, List<Map<String, Object>>> news = new LinkedHashMap<>();
    static final Map<String, String> channels = new LinkedHashMap<>();
    /** Favourite item ids per token. */
    public static final Map<String, Set<String>> favourites = new HashMap<>();
    public static final List<String> disliked = new ArrayList<>();
    /** news item id → its comments (id, content), oldest first; → the tokens that like it. */
    public static final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    static final Map<String, Set<String>> likes = new HashMap<>();
    /** errcode of every reply (0 = normal). */
    public static volatile int errcode = 0;
    private static long serial, commentSerial;

    static void register(StubServer s) {
        UmsApi.URLS.put("RECOMMEND_API", StubServer.BASE_URL + BASE);
        reset();
        s.route(BASE + "channel/corp-channel", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : channels.entrySet()) {
                Map<String, Object> c = new HashMap<>();
                c.put("id", e.getKey());
                c.put("name", e.getValue());
                list.add(c);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("channelList", list);
            return reply(data);
        });
        s.route(BASE + "item/recommend/limit", r -> page(r.params.get("channelId"), r));
        s.route(BASE + "item/recommend/hot/limit", r -> page("hot", r));
        s.route(BASE + "item/detail", r -> {
            Map<String, Object> item = find(r.params.get("itemId"));
            if (item == null) return error(404, "新闻不存在");
            Map<String, Object> d = new HashMap<>(item);
            d.put("content", "正文：" + item.get("title"));
            d.put("collected", favs(r).contains(item.get("itemId")));
            d.put("liked", likes(r.params.get("itemId")).contains(String.valueOf(r.headers.get("Token"))));
            return reply(d);
        });
        s.route(BASE + "collection/add", r -> {
            if (find(r.params.get("itemId")) == null) return error(404, "新闻不存在");
            favs(r).add(r.params.get("itemId"));
            Map<String, Object> d = new HashMap<>();
            d.put("id", "fav-" + r.params.get("itemId"));
            d.put("itemId", r.params.get("itemId"));
            return reply(d);
        });
        s.route(BASE + "collection/del", r -> reply(favs(r).remove(r.params.get("itemId"))));
        s.route(BASE + "act/hate", r -> {
            disliked.add(r.params.get("newsId"));
            return reply(true);
        });
        s.route(BASE + "act/praise_add", r -> reply(likes(r.params.get("newsId")).add(String.valueOf(r.headers.get("Token")))));
        s.route(BASE + "act/praise_cancel", r -> reply(likes(r.params.get("newsId")).remove(String.valueOf(r.headers.get("Token")))));
        s.route(BASE + "comment/list", r -> {
            List<Map<String, Object>> all = comments(r.params.get("itemId"));
            return reply(new ArrayList<>(all.subList(0, Math.min(all.size(), Integer.parseInt(r.params.getOrDefault("limit", "20"))))));
        });
        s.route(BASE + "comment/add", r -> {
            if (find(r.params.get("itemId")) == null) return error(404, "新闻不存在");
            Map<String, Object> c = new HashMap<>();
            c.put("id", String.valueOf(++commentSerial));
            c.put("content", r.params.get("content"));
            comments(r.params.get("itemId")).add(c);
            return reply(c);
        });
        s.route(BASE + "comment/del", r -> {
            for (List<Map<String, Object>> l : comments.values()) if (l.removeIf(c -> c.get("id").equals(r.params.get("id")))) return reply(true);
            return reply(false);
        });
        s.route(BASE + "statistic/info", r -> {
            Map<String, Object> item = find(String.valueOf(r.json().get("itemId")));
            Map<String, Object> d = new HashMap<>();
            d.put("viewCount", item == null ? 0 : item.get("viewCount"));
            return reply(d);
        });
    }

    /** Back to the start state: channels 党建/学习 plus recommend and hot, 40 news each, no favourites, comments or likes. */
    public static synchronized void reset() {
        news.clear();
        channels.clear();
        favourites.clear();
        disliked.clear();
        comments.clear();
        likes.clear();
        errcode = 0;
        channels.put("c1", "党建");
        channels.put("c2", "学习");
        for (String c : new String[]{"recommend", "hot", "c1", "c2"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= 40; i++) list.add(0, item(c, i, i == 40 ? "TOP" : ""));
            news.put(c, list);
        }
    }

    private static Map<String, Object> item(String channel, int i, String showType) {
        Map<String, Object> m = new LinkedHashMap<>();
        long sn = ++serial;
        m.put("itemId", channel + "-" + i);
        m.put("serialNumber", sn);
        m.put("title", channel + " 新闻 " + i);
        m.put("source", "新华社");
        m.put("abstracts", "摘要 " + i);
        m.put("imgUrls", new ArrayList<String>());
        m.put("showType", showType);
        m.put("itemType", 1);
        m.put("viewCount", i * 10);
        m.put("recommendTimestamp", System.currentTimeMillis());
        return m;
    }

    private static Set<String> favs(StubServer.Request r) {
        return favourites.computeIfAbsent(String.valueOf(r.headers.get("Token")), k -> new HashSet<>());
    }

    private static synchronized List<Map<String, Object>> comments(String itemId) {
        return comments.computeIfAbsent(itemId, k -> new ArrayList<>());
    }

    private static synchronized Set<String> likes(String itemId) {
        return likes.computeIfAbsent(itemId, k -> new HashSet<>());
    }

    private static Map<String, Object> find(String itemId) {
        for (List<Map<String, Object>> l : news.values()) for (Map<String, Object> m : l) if (m.get("itemId").equals(itemId)) return m;
        return null;
    }

    /** direction 0: the newest page; 1: older than lastSerialNumber; -1: newer than firstSerialNumber. The TOP item goes apart. */
    private static synchronized Object page(String channel, StubServer.Request r) {
        if (errcode != 0) return error(errcode, "服务不可用");
        List<Map<String, Object>> all = news.get(channel);
        if (all == null) return error(404, "频道不存在");
        int limit = Integer.parseInt(r.params.getOrDefault("limit", "15"));
        int direction = Integer.parseInt(r.params.getOrDefault("direction", "0"));
        long first = Long.parseLong(r.params.getOrDefault("firstSerialNumber", "0"));
        long last = Long.parseLong(r.params.getOrDefault("lastSerialNumber", "0"));
        List<Map<String, Object>> top = new ArrayList<>(), items = new ArrayList<>();
        for (Map<String, Object> m : all) {
            long sn = (Long) m.get("serialNumber");
            if ("TOP".equals(m.get("showType"))) {
                if (direction != 1) top.add(m);
            } else if (items.size() < limit && (direction == 0 || (direction == 1 && sn < last) || (direction == -1 && sn > first))) {
                items.add(m);
            }
        }
        Map<String, Object> d = new HashMap<>();
        d.put("limit", limit);
        d.put("direction", direction);
        d.put("topItems", top);
        d.put("items", items);
        d.put("firstSerialNumber", direction == 1 || items.isEmpty() ? first : items.get(0).get("serialNumber"));
        d.put("lastSerialNumber", direction == -1 && last != 0 || items.isEmpty() ? last : items.get(items.size() - 1).get("serialNumber"));
        return reply(d);
    }

    private static Map<String, Object> reply(Object data) {
        if (errcode != 0) return error(errcode, "服务不可用");
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new HashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }
}
