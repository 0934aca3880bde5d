/*
 * Holds a port, LogicAddr, name and VendorId for one device. Only the name can be read or
 * replaced; the other three are visible only through toString.
 */
package com.selnelor.android.tvapi.vo;

public class HdmiCecDeviceInfo {
    private int Port;
    private int LogicAddr;
    private String Name;
    private int VendorId;

    public HdmiCecDeviceInfo() {
    }

    /**
     * Nothing is checked, and Name may be null.
     */
    public HdmiCecDeviceInfo(int Port, int LogicAddr, String Name, int VendorId) {
        this.Port = Port;
        this.LogicAddr = LogicAddr;
        this.Name = Name;
        this.VendorId = VendorId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @Override
    public String toString() {
        return "HdmiCecDeviceInfo [" + "Port=" + Port + ", " + "LogicAddr=" + LogicAddr + ", " + "Name=" + Name + ", " + "VendorId=" + VendorId + "]";
    }
}
