/*
 * A method name paired with its parameters as a Gson JsonObject.
 */
package com.weldenor.browser.mode;

import com.google.gson.JsonObject;

public class CommonEvent {
    public String method;
    public JsonObject params;
}
