/*
 * Formats, parses and shifts date-time strings in the "yyyy-MM-dd HH:mm" pattern and day strings
 * in "yyyy-MM-dd", using Locale.CHINA and the default time zone, and builds day lists for choosing
 * a date. Each method creates its own SimpleDateFormat on every call, so no formatter instance is
 * shared. getCalendars walks forward month by month from the current month, labels each day with a
 * weekday through formatToWeekDay, which parses via calendarToDate, and returns display strings
 * and DateEntity objects in parallel lists. The two distance methods expect a pattern with seconds
 * and return 0 when parsing fails.
 */
package com.android.meeting.utils;

import com.android.meeting.entity.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description:时间
 */
public class DateUtils {
    private static String dateFormat = "yyyy-MM-dd";

    //获取当前时间
    public static String getNowTime(Integer minute) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        // Only a positive offset is applied; zero or a negative value returns the current time
        // unshifted. The offset is multiplied in int, so it stays exact only up to 35791 minutes.
        if (minute > 0) {
            long millis = date.getTime() + 60 * minute * 1000;
            return df.format(new Date(millis));
        } else {
            return df.format(date);
        }
    }

    //获取当前时间
    public static Date getNowDate(Integer minute) {
        Date date = new Date();
        // Unlike getNowTime, a negative minute value moves the result into the past.
        long millis = date.getTime() + 60 * minute * 1000;
        return new Date(millis);
    }

    //格式化时间
    public static String formatTime(Date date){
        return  new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    //格式化时间刷新列表
    public static String formatUpdate(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Parsing and then formatting normalises the text: single-digit fields gain a leading
        // zero, and any trailing text such as ":ss" is dropped, because parse(String) need not
        // consume the whole input.
        return simpleDateFormat.format(simpleDateFormat.parse(time));
    }

    //时间转date
    public static Date formatToDate(String time) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return formatter.parse(time);
    }

    //时间戳转格式化时间
    public static String LongToFormatTime(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        return formatter.format(time);
    }

    //格式化时间转时间戳
    public static Long formatToLongTime(String time) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = formatter.parse(time);
        return date.getTime();
    }

    //date转时间戳
    public static Long DateToLongTime(Date time) {
        return time.getTime();
    }

    //时间戳加小时
    public static String formatTimeToXDayTime(String time, int x) throws ParseException {
        Long mTime = formatToLongTime(time);
        // x hours are added as milliseconds computed in int, for example 2 hours becomes
        // 7,200,000. Values above 596 hours overflow before they are added to the long.
        return LongToFormatTime(mTime + x * 60 * 60 * 1000);
    }

    //格式化星期
    public static String formatToWeekDay(String dateStr) throws ParseException {
        Date mData = calendarToDate(dateStr);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mData);
        int mDay = mCalendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the final empty
        // string covers any other value.
        return mDay == 1 ? "周日":
                mDay == 2 ? "周一":
                        mDay == 3 ? "周二":
                                mDay == 4 ? "周三":
                                        mDay == 5 ? "周四":
                                                mDay == 6 ? "周五":
                                                        mDay == 7 ? "周六":"";
    }

    //通过日历时间获取date
    public static Date calendarToDate(String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        return sdf.parse(dateStr);
    }

    //获取几个月的日期
    public static Map<String, Object> getCalendars(int number) throws ParseException {
        Map<String, Object> map = new HashMap<>();
        List<DateEntity> calendarsList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int i = 1;
        // Each pass handles one month, so number months are produced; a number of zero or less
        // returns both lists empty.
        while (i <= number) {
            // Parsing "year-month-01" puts the calendar on the first day of the month, so
            // getActualMaximum gives that month's length, for example 29 for February in a leap
            // year.
            calendar.setTime(new SimpleDateFormat(dateFormat, Locale.CHINA).
                    parse(year + "-" + month + "-01"));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            int maxDay = calendar.getActualMaximum(Calendar.DATE);
            // Only the first pass is the current month, which is the only one trimmed to today
            // onward.
            boolean isToday = i == 1;

            String mMonth = "";
            String mDay = "";
            if (month < 10) {
                mMonth = "0" + month;
            } else {
                mMonth = String.valueOf(month);
            }

            for (int j = 1; j <= maxDay; j++) {
                if (j < 10) {
                    mDay = "0" + j;
                } else {
                    mDay = String.valueOf(j);
                }

                String fDay = year + "-" + mMonth + "-" + mDay;
                String showDay = mMonth + "月" + mDay + "日" + formatToWeekDay(fDay);
                // 当月只保留今天及之后的日期
                if (isToday && day > j) {
                    continue;
                }
                monthList.add(showDay);
                calendarsList.add(new DateEntity(fDay, showDay, year));
            }
            // month is 12 here only for December, so the next pass starts in January of the
            // following year.
            if (month > 11) {
                year = (calendar.get(Calendar.YEAR)) + 1;
                month = 1;
            } else {
                month = month + 1;
            }
            i++;
        }
        // Both lists are filled in the same order, so the label at any index in timeShow belongs
        // to the entity at that index in timeDefault.
        map.put("timeShow",monthList);
        map.put("timeDefault",calendarsList);
        return map;
    }

    /**
     * 获取两个时间间隔的小时
     * @param startTime
     * @param endTime
     */
    public static int getTimeHourDistance(String startTime, String endTime) {
        int hour = 0;
        SimpleDateFormat timeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long sTime = timeFmt.parse(startTime).getTime();
            long eTime = timeFmt.parse(endTime).getTime();
            // An end that is not after the start yields 0, and so does input without seconds,
            // since parsing fails and the catch keeps the initial 0.
            if (eTime<=sTime){
                return hour;
            }
            // Whole hours only, truncated: 150 minutes apart gives 2.
            hour = (int) ((eTime - sTime) / 3600 / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * 获取两个时间间隔的分钟
     * @param startTime
     * @param endTime
     */
    public static int getTimeMinDistance(String startTime, String endTime) {
        int min = 0;
        SimpleDateFormat timeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long sTime = timeFmt.parse(startTime).getTime();
            long eTime = timeFmt.parse(endTime).getTime();
            if (eTime<=sTime){
                return min;
            }
            // Gives the minutes left after whole hours, not the total: 150 minutes is 9,000,000
            // ms, which mod 3,600,000 is 1,800,000, which gives 30. Paired with
            // getTimeHourDistance, that reads as 2 h 30 min.
            min = (int) ((eTime - sTime) % 3600000L / 60000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return min;
    }
}
