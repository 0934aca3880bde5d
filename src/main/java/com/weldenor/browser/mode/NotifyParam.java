/*
 * One notify entry: a name, get and update flags, and an interval. Only the interval has a setter,
 * so callers can adjust it after parsing.
 */
package com.weldenor.browser.mode;

public class NotifyParam {
    private String name;
    private boolean get;
    private boolean update;
    private int interval;

    public String getName() {
        return name;
    }

    public boolean isGet() {
        return get;
    }

    public boolean isUpdate() {
        return update;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
