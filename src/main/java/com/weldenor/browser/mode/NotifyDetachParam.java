/*
 * Holds a list of String items, which is null until filled.
 */
package com.weldenor.browser.mode;

import java.util.ArrayList;

public class NotifyDetachParam {
    private ArrayList<String> items;

    public ArrayList<String> getItems() {
        return items;
    }
}
