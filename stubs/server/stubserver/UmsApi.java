/*
 * Stand-in for the UMS back end: the start-up endpoints (init config with the URL table, theme patch, app log).
 */
package stubserver;

public class UmsApi {
    static void register(StubServer s) {
    }
}
