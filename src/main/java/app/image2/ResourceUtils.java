package app.image2;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources read through the application context.
 */
public class ResourceUtils {
    public static String getString(int id) {
        return AppContext.getContext().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppContext.getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppContext.getContext(), id);
    }
}
