/*
 * Static helpers for dates, strings and input checks. Every date string goes through format and
 * parse, which build a new SimpleDateFormat in the China locale on each call, so no formatter is
 * shared between calls. The relative-time and weekday methods turn the parsed date back into
 * yyyy-MM-dd text and pass it to daysBetween with currentDate, so a day boundary is a change of
 * calendar date, not a 24-hour gap. The remaining methods split and join strings, mask phone
 * numbers, compare versions and run regex checks.
 */
package com.solnetra.gooddoctor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用的日期、字符串、校验工具
 */
public class CommonUtils {

    // 服务器返回的时间格式
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_TIME_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 in Calendar, so it maps to index 0.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * 逗号分隔的字符串拆成列表，空串得到空列表
     */
    public static List<String> splitComma(String text) {
        // A new ArrayList is returned, so callers can add or remove items, which the fixed-size
        // list from Arrays.asList would not allow.
        List<String> list = new ArrayList<String>();
        if (text == null || text.equals("")) {
            return list;
        }
        // String.split drops trailing empty strings but keeps leading ones, so "a,b," gives [a, b]
        // and ",a" gives ["", a].
        list.addAll(Arrays.asList(text.split(",")));
        return list;
    }

    public static List<String> toList(String[] array) {
        return new ArrayList<String>(Arrays.asList(array));
    }

    public static String[] joinToArray(List<String> list) {
        // The array is presized, so toArray fills it in place instead of allocating another one.
        return list.toArray(new String[list.size()]);
    }

    /**
     * 去掉文字中的所有空白（空格、换行、制表符）
     */
    public static String removeWhitespace(String text) {
        // Null gives "" instead of throwing; \s also matches carriage return and form feed.
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /**
     * 在文字的每两个字符之间插入separator，如 interleave("138", "3") 得到 "13338"
     */
    public static String interleave(String text, String separator) {
        // An empty text gives "", and a single character comes back unchanged, because the
        // separator goes only before the second and later characters.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(text.charAt(i));
        }
        return result.toString();
    }

    /**
     * 服务日期后接服务时间，如 "2018-05-06 13:00:00"
     */
    public static String appendTime(String date, String time) {
        return date + " " + time;
    }

    /**
     * 服务日期与时间对应的时间戳（毫秒）；时间不是钟点（如"上午"）时按当天0点计
     */
    public static String toDayTimestamp(String date, String time) {
        // The seconds pattern is tried first; a time such as "13:00" fails it for lack of seconds
        // and then parses with the minute pattern.
        String[] patterns = {DATE_TIME_PATTERN, DATE_TIME_MINUTE_PATTERN};
        for (String pattern : patterns) {
            try {
                return String.valueOf(parse(pattern, date + " " + time).getTime());
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        // A time that is not a clock time falls back to midnight of the date, in the default time
        // zone.
        try {
            return String.valueOf(parse(DATE_PATTERN, date).getTime());
        } catch (ParseException e) {
            // If even the date does not parse, the current time is used, so the caller always gets
            // a numeric string.
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * 距时间戳还有多少小时（已过去为负数）
     */
    public static int hoursUntil(String timestamp) {
        // Integer division truncates toward zero: 90 minutes ahead gives 1, and 30 minutes past
        // gives 0, not -1. Text that is not a number throws NumberFormatException.
        return (int) ((Long.parseLong(timestamp) - System.currentTimeMillis()) / (60 * 60 * 1000));
    }

    public static int minutesUntil(String timestamp) {
        // The same truncation applies per minute: 59 seconds ahead gives 0.
        return (int) ((Long.parseLong(timestamp) - System.currentTimeMillis()) / (60 * 1000));
    }

    public static int secondsUntil(String timestamp) {
        return (int) ((Long.parseLong(timestamp) - System.currentTimeMillis()) / 1000);
    }

    /**
     * 今天的日期，yyyy-MM-dd
     */
    public static String currentDate() {
        return format(DATE_PATTERN, new Date());
    }

    public static String getDateString() {
        return currentDate();
    }

    /**
     * 明天的日期，yyyy-MM-dd
     */
    public static String tomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over the month and year, so Jan 31 becomes Feb 1.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(DATE_PATTERN, calendar.getTime());
    }

    /**
     * 当前时刻，HH:mm:ss
     */
    public static String currentTime() {
        return format("HH:mm:ss", new Date());
    }

    /**
     * 两个yyyy-MM-dd日期相差的天数（to晚于from时为正）
     */
    public static int daysBetween(String from, String to) {
        try {
            // Both dates parse to local midnight; from 2018-05-01 to 2018-05-03 gives 2 days. If
            // either date does not parse, the result is 0, the same as for equal dates.
            long diff = parse(DATE_PATTERN, to).getTime() - parse(DATE_PATTERN, from).getTime();
            return (int) (diff / (24 * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String currentYearMonth() {
        return format("yyyy年MM月", new Date());
    }

    /**
     * 服务器时间去掉秒：yyyy-MM-dd HH:mm
     */
    public static String parseDateTimeMinute(String dateTime) {
        try {
            // Text that does not match the seconds pattern is returned unchanged by the catch
            // below.
            return format(DATE_TIME_MINUTE_PATTERN, parse(DATE_TIME_PATTERN, dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * yyyy-MM-dd HH:mm 转为 "刚刚"、"5分钟前"、"3小时前"、"昨天"、"4天前"，更早的显示日期
     */
    public static String formatRelativeTime(String dateTime) {
        Date date;
        try {
            date = parse(DATE_TIME_MINUTE_PATTERN, dateTime);
        } catch (ParseException e) {
            return dateTime;
        }
        // The minutes are a real elapsed gap. A time later today gives negative minutes, so it
        // also takes the "刚刚" branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
        // The days count calendar dates: 23:50 yesterday seen at 00:10 gives 1 and returns "昨天",
        // although only 20 minutes passed.
        int days = daysBetween(format(DATE_PATTERN, date), currentDate());
        if (days == 0) {
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            }
            // Whole hours, truncated: 135 minutes gives "2小时前".
            return minutes / 60 + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days > 1 && days < 7) {
            // Only 2 to 6 days reach this branch; 7 or more, and negative days for future dates,
            // fall through to the plain date.
            return days + "天前";
        }
        return format(DATE_PATTERN, date);
    }

    /**
     * 账户流水的时间分两行显示：[0] "今天"/"昨天"/星期，[1] 月-日
     */
    public static String[] formatRelativeTimeParts(String dateTime) {
        Date date;
        try {
            // This parser expects seconds, unlike formatRelativeTime, which expects minutes.
            date = parse(DATE_TIME_PATTERN, dateTime);
        } catch (ParseException e) {
            // The first part is empty and the raw text goes in the second, so the lower line still
            // shows something.
            return new String[]{"", dateTime};
        }
        int days = daysBetween(format(DATE_PATTERN, date), currentDate());
        String day;
        if (days == 0) {
            day = "今天";
        } else if (days == 1) {
            day = "昨天";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Any day other than today or yesterday, including future dates, shows a weekday.
            day = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return new String[]{day, format("MM-dd", date)};
    }

    /**
     * 毫秒时长格式化为 分:秒，如 "01:05"
     */
    public static String formatElapsedMinuteSecond(int millis) {
        int seconds = millis / 1000;
        // 65000 ms becomes 65 s, which prints as "01:05". Minutes are not capped, so 3600000 ms
        // prints "60:00"; the fraction of a second is dropped.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(int millis) {
        return formatElapsedMinuteSecond(millis);
    }

    /**
     * 日期 yyyy-MM-dd
     */
    public static String formatData(Date date) {
        return format(DATE_PATTERN, date);
    }

    public static String formatData2(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    public static String formatDateOrEmpty(Date date) {
        if (date == null) {
            return "";
        }
        return format(DATE_PATTERN, date);
    }

    public static String formatChineseMonthDay(Date date) {
        return format("MM月dd日", date);
    }

    /**
     * 手机号中间四位隐藏，如 138****5678
     */
    public static String formatPhone(String phone) {
        // Any length other than 11 comes back unchanged; substring(7) keeps the last four
        // characters.
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 比较版本号：current较旧返回-1，相同返回0，较新返回1
     */
    public static int compareVersions(String current, String latest) {
        // split takes a regex, so the dot is escaped to match it literally.
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        // The shorter version is padded with zeros, so "1.2" equals "1.2.0". Parts compare as
        // numbers, so "1.10" is newer than "1.9". A part that is not a number throws
        // NumberFormatException.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static boolean isMobileNumber(String phone) {
        // This requires a 1 followed by a digit from 3 to 9, then nine more digits. The input is
        // not trimmed here.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 只含数字（价格为整数）
     */
    public static boolean isDigits(String text) {
        // An empty string fails, because + needs at least one digit.
        return text.matches("^\\d+$");
    }

    /**
     * 价格：整数或最多两位小数
     */
    public static boolean isValidPrice(String text) {
        // "12." and ".5" are rejected; a decimal point needs digits on both sides.
        return text.matches("^\\d+(\\.\\d{1,2})?$");
    }

    /**
     * 用户名长度为2到16个字符
     */
    public static boolean isValidNameLength(String name) {
        // length counts UTF-16 units, so a character outside the BMP counts as two.
        return name.length() >= 2 && name.length() <= 16;
    }

    public static boolean startsWithDigit(String text) {
        // An empty string gives false instead of throwing on charAt.
        return text.length() > 0 && Character.isDigit(text.charAt(0));
    }

    public static boolean isAllDigits(String text) {
        return isDigits(text);
    }
}
