/*
 * Sets AppContext.imageSize to DensityUtils.dp2px(200) only while it is still zero, so a size set
 * earlier is kept.
 */
package cn.brivonix.publiclibrary.utils;

import app.image2.AppContext;
import app.image2.DensityUtils;

/**
 * Image loading settings made at start: the size images are decoded to.
 */
public class ImageLoaderConfig {
    public static void init() {
        if (AppContext.imageSize == 0) {
            AppContext.imageSize = DensityUtils.dp2px(200);
        }
    }
}
