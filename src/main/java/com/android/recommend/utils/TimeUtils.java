/*
 * Turns a timestamp into a relative Chinese label measured against the current clock, falling back
 * to a formatted date for older times.
 */
package com.android.recommend.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private TimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getTimeGap(Date createTime) {
        String timeRule1 = "MM月dd日";
        String timeRule2 = "yyyy年MM月dd日";
        SimpleDateFormat format1 = new SimpleDateFormat(timeRule1, Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat(timeRule2, Locale.CHINA);
        Date present = new Date(System.currentTimeMillis());
        long pre = present.getTime();
        long cre = createTime.getTime();
        // The gap is in whole seconds; a future createTime gives a negative gap and therefore
        // lands in the first branch.
        long diff = (pre - cre) / 1000;
        String ret;
        if (diff < 60) {
            ret = "刚刚";
        } else if (diff / 60 < 60) {
            ret = diff / 60 + "分钟前";
        } else if (diff / 3600 < 24) {
            ret = diff / 3600 + "小时前";
        } else if (diff / 3600 < 48) {
            ret = "昨天";
        } else if (diff / (3600 * 24) < 7) {
            ret = diff / (3600 * 24) + "天前";
        } else if (diff / (3600 * 24) / 360 < 1) {
            ret = format1.format(createTime);
        } else {
            ret = format2.format(createTime);
        }
        return ret;
    }

    public static String getTimeGap(long createTime) {
        return getTimeGap(new Date(createTime));
    }


}
