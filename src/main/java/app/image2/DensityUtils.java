/*
 * Converts dp and sp to whole pixels using the display metrics of AppContext's context, and reads
 * the real screen size and orientation from a given context. dpToPx, dp and dipToPx are aliases
 * for dp2px.
 */
package app.image2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Unit conversion against the current display metrics.
 */
public class DensityUtils {
    public static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // applyDimension multiplies by the density and the result is rounded to the nearest pixel.
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int spToPx(float sp) {
        // sp also follows the user's font scale, so the same number can give more pixels than
        // dp2px does.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    /** Width and height of the whole display in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bars, so the result can be larger than the app's
        // window.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** The screen's orientation: Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. */
    public static int getAdaptType(Context context) {
        // Any orientation other than landscape, including undefined, is reported as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
}
