/*
 * Carries one date as two preformatted strings plus the year, all set in the constructor. No
 * conversion or consistency check links the three values.
 */
package com.android.meeting.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and changing
 * the fields changes that id.
 */
public class DateEntity implements Serializable {
    public String fmtDate;  //yyyy-MM-dd格式时间
    public String showDate; //mm月dd日 格式 时间
    public int Year;        //年份

    public String getFmtDate() {
        return fmtDate;
    }

    public void setFmtDate(String fmtDate) {
        this.fmtDate = fmtDate;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    /**
     * The values are stored as given; a fmtDate whose year differs from year is accepted
     * unchanged.
     */
    public DateEntity(String fmtDate, String showDate, int year) {
        this.fmtDate = fmtDate;
        this.showDate = showDate;
        Year = year;
    }

    @Override
    public String toString() {
        // Prints all three fields, quoting the two strings.
        return "DateEntity{" +
                "fmtDate='" + fmtDate + '\'' +
                ", showDate='" + showDate + '\'' +
                ", Year=" + Year +
                '}';
    }

}
