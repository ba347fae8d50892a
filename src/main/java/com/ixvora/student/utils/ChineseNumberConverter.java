/*
 * Spells a non-negative int in Chinese numerals. It walks the decimal digits from left to right
 * and appends each nonzero digit with its unit inside a four-digit group. A run of zeros collapses
 * into one 零, and 万 or 亿 is added at each group boundary. Trailing 零 are then stripped, and a
 * leading 一十 is shortened to 十.
 */
package com.ixvora.student.utils;

/**
* @feClassName:数字中文转换工具类
 */

public class ChineseNumberConverter {
    static String[] unitNames = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};

    static char[] digitChars = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    public static String toChineseNumber(int num) {
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        boolean groupHasDigit = false;

        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            // A leading minus sign would reach Integer.valueOf here and throw, so num must be
            // non-negative.
            int n = Integer.valueOf(m);
            boolean isZero = n == 0;
            String unit = unitNames[(len - 1 - i) % 4];
            if (isZero) {
                // Only the first zero of a run is written: 105 gives 一百零五, and 1005 gives 一千零五
                // with a single 零 for both zeros.
                if (i == 0 || '0' != val[i - 1]) {
                    sb.append(digitChars[n]);
                }
            } else {
                sb.append(digitChars[n]);
                sb.append(unit);
                groupHasDigit = true;
            }
            int pos = len - 1 - i;
            if (pos > 0 && pos % 4 == 0) {
                if (groupHasDigit) {
                    if (isZero) {
                        // At a group boundary the pending 零 is moved after the group name: 100000
                        // goes from 一十零 to 一十万零 and ends as 十万.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.append(unitNames[pos]);
                    if (isZero) {
                        sb.append(digitChars[0]);
                    }
                }
                groupHasDigit = false;
            }
        }

        // 去掉末尾多余的“零”
        while (sb.length() > 1 && sb.charAt(sb.length() - 1) == '零') {
            sb.deleteCharAt(sb.length() - 1);
        }

        if ("一十零".equals(sb.toString())) {
            return "十";
        }

        if (sb.toString().startsWith("一十")) {
            return sb.toString().substring(1, sb.toString().length());
        } else {
            return sb.toString();
        }
    }
}
