/*
 * Describes one camera by id, name, type, availability and status text. After construction only
 * the status can change, and only the id can be read.
 */
package com.weldenor.browser.mode;

public class CameraDeviceInfo {
    private int id;
    private String name;
    private String type;
    private boolean available;
    private String status;

    public CameraDeviceInfo(int id, String name, String type, boolean available, String status) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.available = available;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
