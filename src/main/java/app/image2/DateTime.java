/*
 * Date subclass built from server text. It tries the full pattern, then the pattern without
 * seconds, then date only, and it can format itself or today back into text.
 */
package app.image2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date read from the server's "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text.
 */
public class DateTime extends Date {
    public DateTime() {
        super();
    }

    public DateTime(String text) {
        super(parseText(text));
    }

    public static long parseText(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // Patterns are tried in order and the first that parses wins. Parsing reads a
                // leading match, so the full pattern must come first or the time would be dropped.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        // A null or unreadable text gives the current time instead of throwing.
        return System.currentTimeMillis();
    }

    /** "MM-dd HH:mm:ss". */
    public String formatDefault() {
        return formatNow("MM-dd HH:mm:ss");
    }

    /** Today's date as "yyyy-MM-dd". */
    public String formatToday() {
        // Formats today, not this object's date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** This date in the given pattern. */
    public String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(this);
    }

    /** "HH:mm" of a date given in the pattern. */
    public static String formatFromPattern(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            // A null or unreadable text gives an empty string.
            return "";
        }
    }
}
