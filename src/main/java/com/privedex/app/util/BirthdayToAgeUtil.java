/*
 * Turns a birthday string into completed years of age as text. It first parses strictly with the
 * caller's pattern, then falls back to DateFormat.StrToDate, and gives an empty string when
 * neither yields a date or the date lies in the future.
 */
package com.privedex.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 由生日计算周岁
 */
public final class BirthdayToAgeUtil {

    private BirthdayToAgeUtil() {
    }

    /**
     * @param birthday 生日
     * @param pattern  生日的格式（如 yyyy-MM-dd），不符合时按服务器时间的常见格式解析
     * @return 周岁；生日为空、无法解析或晚于今天时为空字符串
     */
    public static String BirthdayToAge(String birthday, String pattern) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        Date birth = null;
        if (!TextUtils.isEmpty(pattern)) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects impossible dates such as February 30 instead of rolling them
            // into March, so those inputs go on to the fallback.
            format.setLenient(false);
            try {
                birth = format.parse(birthday.trim());
            } catch (ParseException e) {
                birth = null;
            }
        }
        if (birth == null) {
            birth = DateFormat.StrToDate(birthday);
        }
        if (birth == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        if (born.after(now)) {
            return "";
        }
        // Takes the difference in years, minus one if this year's birthday has not come yet. For
        // example, born on the 15th of a month and today is the 14th of that same month: the raw
        // difference drops by one.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }
}
