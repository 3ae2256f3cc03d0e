/*
 * Formats the current day as yyyy-MM-dd in the default time zone, using a new SimpleDateFormat on
 * every call.
 */
package app.image2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date in the server's "yyyy-MM-dd" form.
 */
public class DateUtils {
    public String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
