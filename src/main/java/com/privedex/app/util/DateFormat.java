/*
 * Turns server time strings into Date and back into display text. StrToDate chooses a reader by
 * the shape of the input: eleven or more digits are epoch milliseconds, a 'T' at index 10 goes to
 * parseIso, and anything else is tried strictly against LOCAL_PATTERNS in order. The public toX
 * helpers all pass through the private format(String, String), which returns the raw text when
 * parsing fails. getGapCount and getATTimeList do calendar arithmetic in the device time zone.
 */
package com.privedex.app.util;

import android.text.TextUtils;

import com.privedex.app.http.bean.ATTimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 日期格式化
 * 服务器时间可以是 ISO 8601（2021-06-01T08:30:00.000Z，带时区则换算为本地时间）、
 * yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd、yyyy/MM/dd，或毫秒时间戳
 */
public final class DateFormat {

    /** 本地时间的格式，按先长后短尝试 */
    private static final String[] LOCAL_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm",
            "yyyy/MM/dd",
            "yyyy年MM月dd日",
    };

    /** 选择业绩月份时列出的月份数（含本月） */
    private static final int AT_MONTH_COUNT = 12;

    private DateFormat() {
    }

    /**
     * 解析服务器时间，无法解析时为 null
     */
    public static Date StrToDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        // Eleven or more digits are read as epoch milliseconds, e.g. "1622536200000"; shorter runs
        // of digits fall through to the patterns.
        if (value.matches("\\d{11,}")) {
            return new Date(Long.parseLong(value));
        }
        if (value.length() > 10 && value.charAt(10) == 'T') {
            return parseIso(value);
        }
        // Order matters because SimpleDateFormat.parse ignores trailing text: if yyyy-MM-dd were
        // tried first, it would accept a value that has a time part and drop the time.
        for (String pattern : LOCAL_PATTERNS) {
            Date date = parse(value, pattern, null);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * 解析 yyyy-MM-dd 形式（也接受带时分秒或 ISO 8601 的时间），无法解析时为 null
     */
    public static Date StrToDate2(String time) {
        return StrToDate(time);
    }

    /**
     * 两个时间相差的天数（按日历日计算，end 在 start 之前为负数）
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Null on either side gives 0, the same answer as two dates on the same day.
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Both ends are first cut back to local midnight, so the time of day never counts: 23:59
        // and 00:01 the next day are one day apart. Adding each calendar's zone and DST offsets
        // then makes a span across a DST change a whole multiple of 24 hours; without them a
        // 23-hour day would truncate to 0 days in toDays.
        Calendar start = startOfDay(startDate);
        Calendar end = startOfDay(endDate);
        // 用 UTC 偏移修正夏令时
        long startMillis = start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long endMillis = end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
        // toDays truncates toward zero, but after the offsets the difference is already whole
        // days, so an end three days before the start gives exactly -3.
        return (int) TimeUnit.MILLISECONDS.toDays(endMillis - startMillis);
    }

    /**
     * 业绩月份选择：从本月往前 12 个月
     */
    public static List<ATTimeBean> getATTimeList() {
        List<ATTimeBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < AT_MONTH_COUNT; i++) {
            // Calendar.MONTH is 0-based, hence the +1. Stepping back past January rolls the year,
            // e.g. starting at month 2 of year Y gives (Y,2), (Y,1), (Y-1,12) and so on down to
            // (Y-1,3), twelve entries in all.
            list.add(new ATTimeBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
            calendar.add(Calendar.MONTH, -1);
        }
        return list;
    }

    /**
     * 消息、招聘发布时间：MM-dd HH:mm
     */
    public static String toMonthOfDay(String time) {
        return format(time, "MM-dd HH:mm");
    }

    /**
     * 客户、阿姨更新时间：MM月dd日
     */
    public static String toMonthOfDay3(String time) {
        return format(time, "MM月dd日");
    }

    /**
     * 报名时间：MM月dd日 HH:mm
     */
    public static String toMonthOfDay5(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /**
     * 面试记录时间：yyyy-MM-dd HH:mm
     */
    public static String toYearOfDay(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期：yyyy-MM-dd
     */
    public static String toYearOfDay2(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 选择的日期：yyyy-MM-dd
     */
    public static String toYearOfDay8(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 选择的时间：yyyy-MM-dd HH:mm
     */
    public static String toYearOfDay9(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 发布时间：yyyy-MM-dd HH:mm
     */
    public static String toYearOfMin(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 按格式输出服务器时间；为空时为空字符串，无法解析时原样返回
     */
    private static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = StrToDate(time);
        if (date == null) {
            return time;
        }
        return format(date, pattern);
    }

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Each call creates its own SimpleDateFormat, so no formatter instance is shared between
        // threads. Locale.CHINA keeps the output the same whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String value, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year, so a wrong pattern fails and the next one is tried.
        format.setLenient(false);
        if (zone != null) {
            format.setTimeZone(zone);
        }
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * ISO 8601：yyyy-MM-ddTHH:mm[:ss[.SSS]][Z|±HH:mm|±HHmm]，无时区时按本地时间
     */
    private static Date parseIso(String value) {
        String dateTime = value;
        TimeZone zone = null;
        // A trailing Z means UTC; it is cut off so the rest matches the local patterns.
        if (dateTime.endsWith("Z") || dateTime.endsWith("z")) {
            zone = TimeZone.getTimeZone("UTC");
            dateTime = dateTime.substring(0, dateTime.length() - 1);
        } else {
            // The last '+' or '-' after index 10 is the offset sign. The hyphens inside the date
            // sit at indices 4 and 7, so the sign > 10 check keeps them from being taken as an
            // offset.
            int sign = Math.max(dateTime.lastIndexOf('+'), dateTime.lastIndexOf('-'));
            if (sign > 10) {
                String offset = dateTime.substring(sign + 1).replace(":", "");
                if (offset.matches("\\d{2}|\\d{4}")) {
                    // Builds a custom GMT zone id: "+08:00" and "+0800" both become GMT+08:00, and
                    // "-05" becomes GMT-05:00. If the text after the sign is not two or four
                    // digits, zone stays null and the suffix stays in place.
                    String id = "GMT" + dateTime.charAt(sign) + offset.substring(0, 2)
                            + ":" + (offset.length() == 4 ? offset.substring(2) : "00");
                    zone = TimeZone.getTimeZone(id);
                    dateTime = dateTime.substring(0, sign);
                }
            }
        }
        // After this step the value has the same shape as the local patterns, which are reused
        // here with the parsed zone.
        dateTime = dateTime.replace('T', ' ');
        // The fraction is padded or cut to exactly three digits so that SSS reads it as
        // milliseconds: ".5" becomes ".500" and ".123456" becomes ".123".
        int dot = dateTime.indexOf('.');
        if (dot > 0) {
            // 毫秒统一为 3 位
            String fraction = (dateTime.substring(dot + 1) + "000").substring(0, 3);
            dateTime = dateTime.substring(0, dot) + "." + fraction;
        }
        for (String pattern : LOCAL_PATTERNS) {
            Date date = parse(dateTime, pattern, zone);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
