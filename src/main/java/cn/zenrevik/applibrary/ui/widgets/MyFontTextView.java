/*
 * TextView whose three constructors all apply the same asset font, so any instance, whether
 * inflated or built in code, shows it.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功    能: 统一添加自定义字体
 */

public class MyFontTextView extends AppCompatTextView {

    public MyFontTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public MyFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    public final void initTypeface(Context context) {
        AssetManager mgr = context.getAssets();
        String fontPath = "fonts/华康海报体简.ttc";
        // createFromAsset runs for every view constructed, and a missing asset makes it throw,
        // failing the constructor.
        Typeface myTypeface = Typeface.createFromAsset(mgr, fontPath);
        this.setTypeface(myTypeface);
    }
}
