/*
 * Shared helpers for JSON-RPC-style module handlers. Subclasses pull the "params" member out of a
 * request, either as raw text or by key, and build error replies as JSON strings. Lookup failures
 * are printed and turned into an empty string rather than thrown.
 */
package com.weldenor.browser.module;

import org.json.JSONObject;


public class BaseModule {
    public static final String JSONRPC_METHOD = "method";
    public static final String JSONRPC_RESULT = "result";
    public static final String JSONRPC_PARAMS = "params";

    /**
     * Returns "params" as text whatever its JSON type (object, number, array), so callers can pass
     * it straight to Gson; a missing member yields "".
     */
    protected String getParamStr(JSONObject data) {
        try {
            if (data.has(JSONRPC_PARAMS)) {
                return data.get(JSONRPC_PARAMS).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works only when "params" is a JSON object. A number or string there makes getJSONObject
     * throw, and the result is "", the same as for an absent key.
     */
    protected String getStringInParamsByKey(JSONObject data, String key) {
        try {
            if (data.has(JSONRPC_PARAMS)) {
                JSONObject param = data.getJSONObject(JSONRPC_PARAMS);
                if (param.has(key))
                    return param.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a numeric code to a fixed message, for example 4 gives {"error":{"code":4,
     * "message":"not authorized"}}.
     */
    public static String resultError(int code) {
        String msg = null;
        switch (code) {
            case 0:
                msg = "unknow";
                break;
            case 1:
                msg = "with one exception";
                break;
            case 2:
                msg = "not right json";
                break;
            case 3:
                msg = "unknow method";
                break;
            case 4:
                msg = "not authorized";
                break;
            case 5:
                msg = "busy";
                break;
            case 6:
                msg = "time out";
                break;
            case 7:
                msg = "not support";
                break;
            case 8:
                msg = "params error";
        }
        // Codes with no case, such as -1 or 9, leave msg null and get "unknow".
        msg = (msg != null) ? msg : "unknow";

        return resultError(code, msg);
    }

    /**
     * msg is inserted into the JSON text by concatenation, exactly as given.
     */
    public static String resultError(int code, String msg) {
        return "{\"error\":{\"code\":" + code + ", \"message\":\"" + msg + "\"}}";
    }
}
