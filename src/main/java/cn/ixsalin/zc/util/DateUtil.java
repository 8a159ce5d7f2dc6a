package cn.ixsalin.zc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the server's answers: "yyyy-MM-dd HH:mm:ss" text or epoch seconds or milliseconds,
 * and ride durations in minutes.
 */
public class DateUtil {

    /**
     * The time in epoch milliseconds; the current time when the text can't be read, so that no
     * elapsed time is counted from it.
     */
    public static long stringToLong(String time) {
        String s = time == null ? "" : time.trim();
        try {
            if (s.matches("\\d{1,11}")) {
                return Long.parseLong(s) * 1000;
            }
            if (s.matches("\\d{12,}")) {
                return Long.parseLong(s);
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (ParseException | NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * A duration in minutes as text, for example "1小时5分钟" or "5分钟".
     */
    public static String timeFormat(String keep) {
        long minutes = Math.round(MapUtil.getDouble(keep));
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
