/*
 * Mutable holder for a clock reading split into year, month, date, week, hour, minute and second,
 * all ints. Nothing ties the fields together: the setters accept any int, so values such as month
 * 13, or a week day that does not match the date, are kept as given.
 */
package com.selnelor.android.tvapi.vo;

public class CusRtcTime {
    private int RtcYear;
    private int RtcMonth;
    private int RtcDate;
    private int RtcWeek;
    private int RtcHour;
    private int RtcMinute;
    private int RtcSec;

    /**
     * The no-argument form leaves every field 0.
     */
    public CusRtcTime() {
    }

    /**
     * Arguments follow the field order from year down to second, and each is stored unchanged.
     */
    public CusRtcTime(int RtcYear, int RtcMonth, int RtcDate, int RtcWeek, int RtcHour, int RtcMinute, int RtcSec) {
        this.RtcYear = RtcYear;
        this.RtcMonth = RtcMonth;
        this.RtcDate = RtcDate;
        this.RtcWeek = RtcWeek;
        this.RtcHour = RtcHour;
        this.RtcMinute = RtcMinute;
        this.RtcSec = RtcSec;
    }

    public int getRtcYear() {
        return RtcYear;
    }

    public void setRtcYear(int RtcYear) {
        this.RtcYear = RtcYear;
    }

    public int getRtcMonth() {
        return RtcMonth;
    }

    public void setRtcMonth(int RtcMonth) {
        this.RtcMonth = RtcMonth;
    }

    public int getRtcDate() {
        return RtcDate;
    }

    public void setRtcDate(int RtcDate) {
        this.RtcDate = RtcDate;
    }

    public int getRtcWeek() {
        return RtcWeek;
    }

    public void setRtcWeek(int RtcWeek) {
        this.RtcWeek = RtcWeek;
    }

    public int getRtcHour() {
        return RtcHour;
    }

    public void setRtcHour(int RtcHour) {
        this.RtcHour = RtcHour;
    }

    public int getRtcMinute() {
        return RtcMinute;
    }

    public void setRtcMinute(int RtcMinute) {
        this.RtcMinute = RtcMinute;
    }

    public int getRtcSec() {
        return RtcSec;
    }

    public void setRtcSec(int RtcSec) {
        this.RtcSec = RtcSec;
    }

    @Override
    public String toString() {
        // Prints all seven fields in that order, e.g. "CusRtcTime [RtcYear=0, ..., RtcSec=0]" for
        // a no-argument instance.
        return "CusRtcTime [" + "RtcYear=" + RtcYear + ", " + "RtcMonth=" + RtcMonth + ", " + "RtcDate=" + RtcDate + ", " + "RtcWeek=" + RtcWeek + ", " + "RtcHour=" + RtcHour + ", " + "RtcMinute=" + RtcMinute + ", " + "RtcSec=" + RtcSec + "]";
    }
}
