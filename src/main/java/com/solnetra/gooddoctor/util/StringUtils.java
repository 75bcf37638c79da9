/*
 * Validation and date-text helpers. Regex checks cover passwords, nicknames, names, numbers and ID
 * numbers. Relative-time text is measured against midnight today, and there are conversions
 * between Date, server seconds and display strings. Each formatter comes from format, which builds
 * a new China-locale SimpleDateFormat per call. Parse failures and null input fall back to "" or 0
 * instead of throwing. decryptData Base64-encodes the bytes again and passes them to
 * AesUtil.decrypt with AesUtil.token.
 */
package com.solnetra.gooddoctor.util;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 旧版界面的字符串与日期工具
 */
public class StringUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * null 或只有空白时为空
     */
    public static boolean isEmpty(String input) {
        // trim removes every character up to space, so "  \n" also counts as empty.
        return input == null || input.trim().length() == 0;
    }

    /**
     * 转成整数，不能转时为 0
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            // " 12 " gives 12, while "12.5" and values beyond the int range give 0.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNumber(String phone) {
        // The input is trimmed before CommonUtils checks the pattern.
        return phone != null && CommonUtils.isMobileNumber(phone.trim());
    }

    /**
     * 密码须为 6 到 16 位字母或数字；两处调用方把返回 true 当作“格式不对，请重新输入”
     */
    public static boolean isRightPass(String pass) {
        return pass == null || !pass.matches("^[A-Za-z0-9]{6,16}$");
    }

    /**
     * 昵称：2 到 16 个汉字、字母、数字或下划线
     */
    public static boolean checkUsernameInput(String name) {
        // Each character in the CJK range counts as one toward the 2 to 16 limit.
        return name != null && name.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$");
    }

    /**
     * 姓名：只含汉字（可含间隔号），至少 2 个字
     */
    public static boolean checkNameChese(String name) {
        // There is no upper limit, and the middle dot counts toward the two characters.
        return name != null && name.matches("^[\\u4e00-\\u9fa5·]{2,}$");
    }

    /**
     * 数字，可带小数
     */
    public static boolean isNumeric(String str) {
        // "1.", ".5" and negative numbers are rejected.
        return str != null && str.matches("^\\d+(\\.\\d+)?$");
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字/X，且 18 位时校验码正确
     */
    public static boolean isIdcard(String id) {
        if (id == null) {
            return false;
        }
        // The 15-digit form is accepted without a checksum.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        // The check character comes from the weighted sum of the first 17 digits mod 11: remainder
        // 0 requires '1', and remainder 2 requires 'X'. A lowercase x passes through toUpperCase.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check[sum % 11];
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成友好的时间：刚刚、n分钟前、n小时前、昨天、前天、n天前，更早的给出日期
     */
    public static String friendly_time(String sdate) {
        Date time;
        try {
            time = format(DATE_TIME).parse(sdate);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        long diff = System.currentTimeMillis() - time.getTime();
        // A future time has a negative diff, so it also returns "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        // Since midnight the text is in whole hours: 150 minutes gives "2小时前".
        if (time.getTime() >= dayStart) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Days count from midnight today: any time yesterday is under 24 hours back, so 0+1=1
        // gives "昨天", and the day before that gives 2.
        long days = (dayStart - time.getTime()) / (24 * 60 * 60 * 1000L) + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        // Up to 10 days shows a count; older dates show the plain date.
        if (days <= 10) {
            return days + "天前";
        }
        return format("yyyy-MM-dd").format(time);
    }

    /**
     * 日期，如 2015-06-01
     */
    public static String date2String(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    /**
     * 日期与时刻，如 2015-06-01 14:30
     */
    public static String date2Time(Date date) {
        return format("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 服务器给出的秒数转成日期，如 2015-06-01
     */
    public static String getDateToString(Long seconds) {
        if (seconds == null) {
            return "";
        }
        // Seconds become milliseconds in long arithmetic, so there is no int overflow.
        return date2String(new Date(seconds * 1000L));
    }

    /**
     * 毫秒时间的月日，如 06-01（图表横轴）
     */
    public static String getDate(long millis) {
        return format("MM-dd").format(new Date(millis));
    }

    /**
     * 两个日期（yyyy-M-d）相差的天数，格式不对时为 0
     */
    public static long getDayDeffirence(String start, String end) {
        try {
            // "yyyy-M-d" parses both "2015-6-1" and "2015-06-01".
            SimpleDateFormat f = format("yyyy-M-d");
            long diff = f.parse(end).getTime() - f.parse(start).getTime();
            return diff / (24 * 60 * 60 * 1000L);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 现在到该时刻（yyyy-MM-dd HH:mm:ss）还有几个小时，已过去时为负，格式不对时为 0
     */
    public static int getTimeDeffirence(String sdate) {
        try {
            long diff = format(DATE_TIME).parse(sdate).getTime() - System.currentTimeMillis();
            // Truncates toward zero: 90 minutes ahead gives 1, and 30 minutes past gives 0.
            return (int) (diff / (60 * 60 * 1000L));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 服务器加密下发的业务数据（已做 Base64 解码）用应用的 AES 密钥解密，解不开时为空串
     */
    public static String decryptData(byte[] data) {
        try {
            // The bytes are turned back into Base64 text because decrypt takes a string. A null
            // result or any exception gives "".
            String plain = AesUtil.decrypt(Base64.encodeToString(data, Base64.DEFAULT), AesUtil.token);
            return plain == null ? "" : plain;
        } catch (Exception e) {
            return "";
        }
    }
}
