/*
 * Formats millisecond timestamps, passed straight to new Date(long), into fixed patterns in the
 * device's default time zone. Some methods read the current clock, getTimeDiff gives a relative
 * age, and getCountDown and getDuration take seconds. Each call builds its own SimpleDateFormat,
 * so the methods share no state.
 */
package com.talmevia.cloud.mvp_base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getTime(long Unix_timestamp) {//Unix时间戳
        // "MM-dd" pads both parts, e.g. "03-07".
        SimpleDateFormat sdfTime = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return sdfTime.format(time);
    }

    public static String getHour(long Unix_timestamp) {//Unix时间戳
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH", Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return sdfTime.format(time);
    }

    public static String getMin(long Unix_timestamp) {//Unix时间戳
        SimpleDateFormat sdfTime = new SimpleDateFormat("mm", Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return sdfTime.format(time);
    }

    public static String getHourMin(long Unix_timestamp) {//Unix时间戳
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return sdfTime.format(time);
    }

    public static String getSpecTime(long Unix_timestamp) {
        // Without a Locale argument, this pattern uses the default locale.
        SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm");
        return time.format(new Date(Unix_timestamp));
    }

    public static String getMonth(long Unix_timestamp) {
        SimpleDateFormat sdfTime = new SimpleDateFormat("MM");
        String date = sdfTime.format(new Date(Unix_timestamp));
        // "MM" always yields 01 to 12, so one of the twelve cases always replaces the numeric text
        // with a Chinese month name.
        int month = Integer.parseInt(date);
        switch (month) {
            case 1:
                date = "一月";
                break;
            case 2:
                date = "二月";
                break;
            case 3:
                date = "三月";
                break;
            case 4:
                date = "四月";
                break;
            case 5:
                date = "五月";
                break;
            case 6:
                date = "六月";
                break;
            case 7:
                date = "七月";
                break;
            case 8:
                date = "八月";
                break;
            case 9:
                date = "九月";
                break;
            case 10:
                date = "十月";
                break;
            case 11:
                date = "十一月";
                break;
            case 12:
                date = "十二月";
                break;
        }
        return date;
    }

    //当前日期
    public static String getCurrentDate() {
        // Compact form such as "20240307", also used by getTitleTime for same-day comparison.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd");
        return sdfTime.format(new Date(System.currentTimeMillis()));
    }

    //当前时间
    public static String getCurrentHour() {
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH", Locale.CHINA);
        return sdfTime.format(new Date(System.currentTimeMillis()));
    }

    //当前时间
    public static String getCurrentMin() {
        SimpleDateFormat sdfTime = new SimpleDateFormat("mm", Locale.CHINA);
        return sdfTime.format(new Date(System.currentTimeMillis()));
    }

    //当前时间物理戳
    public static String getCurrentTime() {
        // Milliseconds since the epoch, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getCommentTime(long Unix_timestamp) {
        SimpleDateFormat sdfTime = new SimpleDateFormat("MM月dd日 HH:mm");
        Date time = new Date(Unix_timestamp);
        return sdfTime.format(time);
    }

    //返回日期标题 Today Jan.12
    public static String getTitleTime(long Unix_timestamp) {
        // Compares the calendar days of now and the timestamp; on the same day it returns "Today",
        // otherwise an English month abbreviation, a dot and the two-digit day, e.g. "Mar.07".
        SimpleDateFormat sd = new SimpleDateFormat("MM");
        String month = sd.format(new Date(Unix_timestamp));
        String current = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        String day = new SimpleDateFormat("dd").format(new Date(Unix_timestamp));
        String res;
        if (current.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(Unix_timestamp)))) {
            res = "Today";
        } else {
            res = getMonth(month) + "." + day;
        }
        return res;
    }

    //多长时间前
    public static String getTimeDiff(long Unix_timestamp) {
        // The elapsed milliseconds are split into whole days, leftover hours and leftover minutes;
        // e.g. 90,061,000 ms gives d=1, h=1, m=1, so the result is "1天前".
        long time = System.currentTimeMillis() - Unix_timestamp;
        long d = time / (24 * 3600 * 1000); //以天数为单位取整
        long h = (time - d * (24 * 3600 * 1000)) / (3600 * 1000); //以小时为单位取整
        long m = (time - d * (24 * 3600 * 1000) - h * 3600 * 1000) / (60 * 1000); //以分钟为单位取整
        String res;
        // d > 7 means eight or more full days, which fall back to the MM-dd date. Differences
        // under a minute, and future timestamps where every unit is zero or negative, reach the
        // final branch.
        if (d > 7) {
            res = TimeUtils.getTime(Unix_timestamp);
        } else if (d > 0) {
            res = d + "天前";
        } else if (h > 0) {
            res = h + "小时前";
        } else if (m > 0) {
            res = m + "分钟前";
        } else {
            res = "刚刚";
        }
        return res;
    }

    //活动多长时间结束倒计时
    public static String getCountDown(long time) {
        // time is in seconds: 90061 gives d=1, h=1, m=1, s=1.
        String res = "距众筹结束：";
        long d = time / (24 * 60 * 60); //以天数为单位取整
        long h = (time - d * (24 * 60 * 60)) / (60 * 60); //以小时为单位取整
        long m = (time - d * (24 * 60 * 60) - h * 60 * 60) / 60; //以分钟为单位取整
        long s = time - d * (24 * 60 * 60) - h * 60 * 60 - m * 60;
        // Zero days or hours are omitted, and minutes only when zero, while seconds always print;
        // e.g. 3605 gives the prefix plus "1时5秒", and 0 gives the prefix plus "0秒".
        if (d > 0) {
            res += d + "天";
        }
        if (h > 0) {
            res += h + "时";
        }
        if (m > 0) {
            res += m + "分" + s + "秒";
        } else res += s + "秒";
        return res;
    }

    //月份转换成英文
    private static String getMonth(String month) {
        // Month 9 maps to "Sept", not the three-letter form used for the others; a value outside 1
        // to 12 returns null.
        String res = null;
        int m = Integer.parseInt(month);
        switch (m) {
            case 1:
                res = "Jan";
                break;
            case 2:
                res = "Feb";
                break;
            case 3:
                res = "Mar";
                break;
            case 4:
                res = "Apr";
                break;
            case 5:
                res = "May";
                break;
            case 6:
                res = "Jun";
                break;
            case 7:
                res = "Jul";
                break;
            case 8:
                res = "Aug";
                break;
            case 9:
                res = "Sept";
                break;
            case 10:
                res = "Oct";
                break;
            case 11:
                res = "Nov";
                break;
            case 12:
                res = "Dec";
                break;
        }
        return res;
    }

    public static String getDuration(int duration) {
        // Splits seconds into minutes and seconds, each padded to two digits, e.g. 125 gives 02'
        // 05"; minutes are not capped, so 6000 gives 100' 00".
        int mm = duration / 60;
        int ss = duration % 60;
        String min, sec;
        if (ss < 10)
            sec = "0" + String.valueOf(ss);
        else sec = String.valueOf(ss);
        if (mm < 10)
            min = "0" + String.valueOf(mm);
        else min = String.valueOf(mm);
        return String.valueOf(min + "' " + sec + "\"");
    }

    public static String getYMD(long Unix_timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return format.format(time);
    }

    public static String getYMDHM(long Unix_timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return format.format(time);
    }

    public static String getYMDHMS(long Unix_timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        Date time = new Date(Unix_timestamp);
        return format.format(time);
    }

    public static String Date2TimeStamp(String dateStr) {
        try {
            // Parses input such as "2024030714:3005" and returns epoch milliseconds as text; any
            // exception, including a parse failure or null input, is printed and "" is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mmss", Locale.CHINA);
            return String.valueOf(sdf.parse(dateStr).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
