package app.image2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Phone number check and the time texts the screens show.
 */
public class TimeUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland China mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** Seconds as hours and minutes, the numbers larger than the units. */
    public static CharSequence formatDurationSpan(long seconds) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            append(sb, String.valueOf(hours));
            sb.append("小时");
        }
        append(sb, String.valueOf(minutes));
        sb.append("分钟");
        return sb;
    }

    public static void append(SpannableStringBuilder sb, String number) {
        int start = sb.length();
        sb.append(number);
        sb.setSpan(new RelativeSizeSpan(1.5f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** "yyyy-MM-dd" as "yyyy年M月d日". */
    public static String formatDate(String date) {
        return reformat(date, "yyyy年M月d日");
    }

    /** "yyyy-MM-dd" as "M月d日". */
    public static String formatDateLabel(String date) {
        return reformat(date, "M月d日");
    }

    public static String reformat(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (ParseException | NullPointerException e) {
            return date == null ? "" : date;
        }
    }

    /** Months as "x年y个月". */
    public static String formatMonths(int months) {
        int years = months / 12;
        int rest = months % 12;
        if (years == 0) {
            return rest + "个月";
        }
        return rest == 0 ? years + "年" : years + "年" + rest + "个月";
    }
}
