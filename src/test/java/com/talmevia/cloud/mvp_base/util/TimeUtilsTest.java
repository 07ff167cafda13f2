/*
 * Checks TimeUtils labels against times built around the current clock or at fixed dates. at()
 * builds those in the default zone, so the expectations hold in any zone the machine uses.
 */
package com.talmevia.cloud.mvp_base.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Time labels in the device's zone: "how long ago", countdowns, durations, day titles, month names and date parsing. */
public class TimeUtilsTest {

    private static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    private static long at(int year, int month, int day, int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds left from getInstance(), so at() gives a whole-second
        // instant that Date2TimeStamp can match exactly.
        c.clear();
        c.set(year, month, day, h, m, s);
        return c.getTimeInMillis();
    }

    @Test
    public void timeDiffPicksTheLargestWholeUnitUpToSevenDays() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getTimeDiff(now - 30_000));
        // A time in the future reads as just now, not as a negative amount.
        assertEquals("刚刚", TimeUtils.getTimeDiff(now + HOUR)); // future
        // 5 minutes 30 seconds ago reads as 5 minutes, so partial units are dropped, not rounded
        // up.
        assertEquals("5分钟前", TimeUtils.getTimeDiff(now - 5 * MIN - 30_000));
        assertEquals("1小时前", TimeUtils.getTimeDiff(now - 90 * MIN));
        assertEquals("7天前", TimeUtils.getTimeDiff(now - 7 * DAY - HOUR));
        // At eight days and an hour the label falls back to getTime's absolute form, so it is
        // compared with that call rather than a literal.
        assertEquals(TimeUtils.getTime(now - 8 * DAY - HOUR), TimeUtils.getTimeDiff(now - 8 * DAY - HOUR));
    }

    @Test
    public void countDownDropsZeroDaysAndHoursButKeepsSeconds() {
        assertEquals("距众筹结束：1天1时1分1秒", TimeUtils.getCountDown(90061));
        // 86405 seconds is one day, zero hours, zero minutes and five seconds. The zero hours and
        // minutes are left out.
        assertEquals("距众筹结束：1天5秒", TimeUtils.getCountDown(86405));
        assertEquals("距众筹结束：2时0秒", TimeUtils.getCountDown(7200));
    }

    @Test
    public void durationPadsMinutesAndSecondsWithoutCappingMinutes() {
        assertEquals("02' 05\"", TimeUtils.getDuration(125));
        // 3725 seconds is 62 minutes 5 seconds; minutes are not carried into hours.
        assertEquals("62' 05\"", TimeUtils.getDuration(3725));
        assertEquals("10' 10\"", TimeUtils.getDuration(610));
    }

    @Test
    public void titleTimeIsTodayOrEnglishMonthAndPaddedDay() {
        long now = System.currentTimeMillis();
        assertEquals("Today", TimeUtils.getTitleTime(now));
        String[] en = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now - DAY);
        assertEquals(en[c.get(Calendar.MONTH)] + "." + String.format("%02d", c.get(Calendar.DAY_OF_MONTH)),
                TimeUtils.getTitleTime(now - DAY));
        c.setTimeInMillis(now);
        // Going back a month gives a date outside the current month, where the month name is what
        // differs.
        c.add(Calendar.MONTH, -1);
        assertEquals(en[c.get(Calendar.MONTH)] + "." + String.format("%02d", c.get(Calendar.DAY_OF_MONTH)),
                TimeUtils.getTitleTime(c.getTimeInMillis()));
    }

    @Test
    public void monthNamesCoverAllTwelveMonths() {
        String[] cn = "一月,二月,三月,四月,五月,六月,七月,八月,九月,十月,十一月,十二月".split(",");
        for (int m = 0; m < 12; m++) assertEquals(cn[m], TimeUtils.getMonth(at(2024, m, 15, 12, 0, 0)));
    }

    @Test
    public void date2TimeStampParsesItsLayoutAndGivesEmptyOnError() {
        // In this layout the date and hour run together, then a colon, then minutes and seconds.
        // 15 March 2024 12:30:45 comes back as its epoch milliseconds in text.
        assertEquals(String.valueOf(at(2024, Calendar.MARCH, 15, 12, 30, 45)), TimeUtils.Date2TimeStamp("2024031512:3045"));
        assertEquals("", TimeUtils.Date2TimeStamp("not a date"));
    }
}
