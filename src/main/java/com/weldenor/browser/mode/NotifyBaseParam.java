/*
 * Holds a list of NotifyParam items, which is null until filled.
 */
package com.weldenor.browser.mode;

import java.util.ArrayList;

public class NotifyBaseParam {
    private ArrayList<NotifyParam> items;

    public ArrayList<NotifyParam> getItems() {
        return items;
    }
}
