/*
 * Holds two unrelated helpers: one formats a double as money text with at most two decimals, the
 * other copies a list so later edits to one copy don't touch the other. The copy first serializes
 * the whole list with Java serialization and falls back to a per-element Gson JSON round trip.
 */
package com.privedex.app.util;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 数字格式化与列表深拷贝
 */
public final class FormatData {

    private FormatData() {
    }

    /**
     * 金额、薪资：最多两位小数，去掉末尾的 0（3000.0 → 3000，12.50 → 12.5）
     */
    public static String format(double value) {
        // NaN and infinities cannot become a BigDecimal because valueOf would throw, so they print
        // as 0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // valueOf works from the double's shortest decimal text, so 0.125 rounds HALF_UP to 0.13.
        // Stripping zeros then turns 12.50 into 12.5 and 3000.00 into 3000.
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Anything that rounds to zero, such as 0.004 or -0.001, comes back as plain 0.
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /**
     * 深拷贝列表：元素可序列化时用 Java 序列化，否则按元素的类用 Gson 复制
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        if (src == null) {
            return new ArrayList<>();
        }
        // The list class itself must be Serializable. If any element is not, writeObject throws
        // NotSerializableException, an IOException, and control falls through to the Gson copy.
        if (src instanceof Serializable) {
            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(byteOut);
                out.writeObject(src);
                out.close();
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
                return (List<T>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // 有元素不能序列化，改用 Gson
            }
        }
        Gson gson = new Gson();
        List<T> copy = new ArrayList<>(src.size());
        for (T item : src) {
            // Each element is rebuilt from JSON as its own runtime class, so fields Gson skips,
            // such as transient ones, come back with their default values.
            copy.add(item == null ? null : (T) gson.fromJson(gson.toJson(item), item.getClass()));
        }
        return copy;
    }
}
