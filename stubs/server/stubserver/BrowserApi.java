/*
 * Stand-in for the update server the meeting library (com.weldenor.browser.update.Updater) downloads from:
 * packages are published into memory per type (app, system, web) and downloaded by the page's sys.update url.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class BrowserApi {
    private static final String DOWNLOAD = "/browser/update/download";

    private static final Map<String, byte[]> packages = new HashMap<>();

    static void register(StubServer s) {
        s.route(DOWNLOAD, r -> {
            byte[] p;
            synchronized (packages) {
                p = packages.get(r.params.get("type"));
            }
            if (p == null) throw new IllegalArgumentException("no package " + r.params.get("type"));
            return p;
        });
    }

    /** Publishes a package (as the update server's back office would) and returns its download url. */
    public static String publish(String type, byte[] data) {
        synchronized (packages) {
            packages.put(type, data);
        }
        return downloadUrl(type);
    }

    private static String downloadUrl(String type) {
        return StubServer.BASE_URL + DOWNLOAD + "?type=" + type;
    }
}
