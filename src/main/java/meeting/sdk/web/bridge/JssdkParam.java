package meeting.sdk.web.bridge;

/**
 * The call handed to the meeting page: method name and its base64url-encoded parameters.
 */
public class JssdkParam {
    public String method;
    /**
     * Holds base64url-encoded parameters, not raw JSON; decode them before use.
     */
    public String params;
}
