// Stand-in for AutoSize (me.jessyan:autosize, not served): sets the density of a Resources so
// that the screen's height is the given number of dp.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {
    public static void autoConvertDensityBaseOnHeight(Resources resources, float designHeightInDp) {
        int height = AutoSizeConfig.getInstance().getScreenHeight();
        if (height <= 0) {
            height = resources.getDisplayMetrics().heightPixels;
        }
        apply(resources, height / designHeightInDp);
    }

    static void apply(Resources resources, float density) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        float fontScale = dm.scaledDensity / dm.density;
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = density * fontScale;
    }
}
