/*
 * Payload of getHotNews and getRecommend. It holds the paging values limit, direction and the
 * first and last serial numbers, a hot-list serial number, the news items, and a separate list of
 * top items.
 */
package com.android.recommend.bean;

import java.util.List;

public class RecommendNewsResult {
    private int limit;
    private int direction;
    private long firstSerialNumber;
    private long lastSerialNumber;
    private long hotLastSerialNumber;
    private List<NewsResult> items;
    private List<NewsResult> topItems;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getFirstSerialNumber() {
        return firstSerialNumber;
    }

    public void setFirstSerialNumber(long firstSerialNumber) {
        this.firstSerialNumber = firstSerialNumber;
    }

    public long getLastSerialNumber() {
        return lastSerialNumber;
    }

    /**
     * Takes an int that widens to the long field, so values set here stay within the int range.
     */
    public void setLastSerialNumber(int lastSerialNumber) {
        this.lastSerialNumber = lastSerialNumber;
    }

    public long getHotLastSerialNumber() {
        return hotLastSerialNumber;
    }

    /**
     * As with setLastSerialNumber, the int argument widens to the long field.
     */
    public void setHotLastSerialNumber(int hotLastSerialNumber) {
        this.hotLastSerialNumber = hotLastSerialNumber;
    }

    public List<NewsResult> getItems() {
        return items;
    }

    public void setItems(List<NewsResult> items) {
        this.items = items;
    }

    public List<NewsResult> getTopItems() {
        return topItems;
    }

    public void setTopItems(List<NewsResult> topItems) {
        this.topItems = topItems;
    }
}
