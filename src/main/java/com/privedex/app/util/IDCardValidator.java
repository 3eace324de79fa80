/*
 * Validates 18-character mainland resident ID numbers and derives the province, constellation and
 * zodiac from them. isValid checks the pattern, the two-digit province code against the fixed
 * table, the embedded birth date, and the weighted check character. Every public getter calls
 * isValid first and returns null or an empty string on failure. After that check passes, the
 * getters can read fixed substrings with no further guarding. provinceName and birthday are the
 * lookups that both the check and the getters share.
 */
package com.privedex.app.util;

import android.text.TextUtils;

import com.privedex.app.http.bean.ProvinceBean;

import java.util.Calendar;

/**
 * 18 位居民身份证号码：校验（地区码、出生日期、校验码），并由号码得出籍贯省份、星座、生肖
 */
public final class IDCardValidator {

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 省级行政区划代码（号码前两位）与名称 */
    private static final String[][] PROVINCES = {
            {"11", "北京"}, {"12", "天津"}, {"13", "河北"}, {"14", "山西"}, {"15", "内蒙古"},
            {"21", "辽宁"}, {"22", "吉林"}, {"23", "黑龙江"},
            {"31", "上海"}, {"32", "江苏"}, {"33", "浙江"}, {"34", "安徽"}, {"35", "福建"}, {"36", "江西"}, {"37", "山东"},
            {"41", "河南"}, {"42", "湖北"}, {"43", "湖南"}, {"44", "广东"}, {"45", "广西"}, {"46", "海南"},
            {"50", "重庆"}, {"51", "四川"}, {"52", "贵州"}, {"53", "云南"}, {"54", "西藏"},
            {"61", "陕西"}, {"62", "甘肃"}, {"63", "青海"}, {"64", "宁夏"}, {"65", "新疆"},
            {"71", "台湾"}, {"81", "香港"}, {"82", "澳门"},
    };

    /** 生肖，1900 年为鼠年 */
    private static final String[] ZODIACS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** 星座按一年中的先后排列：CONSTELLATIONS[m - 1] 为 m 月上旬所属，CONSTELLATIONS[m] 为 m 月下旬所属 */
    private static final String[] CONSTELLATIONS = {
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每月中下一个星座开始的日期：m 月的这一天及以后属于 CONSTELLATIONS[m] */
    private static final int[] CONSTELLATION_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private IDCardValidator() {
    }

    /**
     * 是否为有效的 18 位身份证号码：省级地区码存在、出生日期真实且不晚于今天、校验码正确（末位 x 不区分大小写）
     */
    public static boolean isValid(String idNo) {
        if (TextUtils.isEmpty(idNo)) {
            return false;
        }
        // Trimming and upper-casing accept surrounding spaces and a lowercase final x. The getters
        // only trim, which is enough because they read digits only.
        String id = idNo.trim().toUpperCase();
        // The pattern is 17 digits followed by a digit or X. It also guarantees that the slices
        // parsed in birthday are all digits, so parseInt there cannot fail.
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (provinceName(id.substring(0, 2)) == null) {
            return false;
        }
        if (birthday(id) == null) {
            return false;
        }
        // The weighted sum of the first 17 digits, taken modulo 11, picks the expected last
        // character; for example, a remainder of 2 expects X.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * 籍贯省份，号码无效时为 null
     */
    public static ProvinceBean getProvince(String idNo) {
        if (!isValid(idNo)) {
            return null;
        }
        // Since isValid passed, the code is in the table and name is non-null. The same name is
        // passed as both ProvinceBean arguments.
        String name = provinceName(idNo.trim().substring(0, 2));
        return new ProvinceBean(name, name);
    }

    /**
     * 星座（如“白羊座”），号码无效时为空字符串
     */
    public static String getConstellation(String idNo) {
        if (!isValid(idNo)) {
            return "";
        }
        Calendar birth = birthday(idNo.trim());
        // Example: March 25 gives month 3, whose start day at index 2 is 21. Since 25 is not below
        // 21, the result is CONSTELLATIONS[3], 白羊座; March 10 gives CONSTELLATIONS[2], 双鱼座.
        // December 22 or later reaches index 12, the second 摩羯座 entry.
        int month = birth.get(Calendar.MONTH) + 1;
        int day = birth.get(Calendar.DAY_OF_MONTH);
        return day < CONSTELLATION_START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    /**
     * 生肖（如“鼠”，按出生年份），号码无效时为空字符串
     */
    public static String getZodiac(String idNo) {
        if (!isValid(idNo)) {
            return "";
        }
        int year = Integer.parseInt(idNo.trim().substring(6, 10));
        // The double modulo keeps the index within 0–11. For example, 2000 gives 100 % 12 = 4,
        // which is 龙.
        return ZODIACS[((year - 1900) % 12 + 12) % 12];
    }

    private static String provinceName(String code) {
        for (String[] province : PROVINCES) {
            if (province[0].equals(code)) {
                return province[1];
            }
        }
        return null;
    }

    /**
     * 号码中的出生日期（第 7–14 位），不是真实日期、早于 1900 年或晚于今天时为 null
     */
    private static Calendar birthday(String id) {
        // Callers pass only strings that already matched the 18-character pattern, so these fixed
        // slices are digits.
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return null;
        }
        Calendar birth = Calendar.getInstance();
        // clear() drops the current time of day and any leftover fields, so the result is midnight
        // of the birth day.
        birth.clear();
        birth.set(year, month - 1, 1);
        // Checking against the month's real maximum rejects days such as 30 in February or 29 in a
        // non-leap February, which Calendar would otherwise roll into March.
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        // A birthday of today is midnight, which is not after now, so it is accepted.
        if (birth.after(Calendar.getInstance())) {
            return null;
        }
        return birth;
    }
}
