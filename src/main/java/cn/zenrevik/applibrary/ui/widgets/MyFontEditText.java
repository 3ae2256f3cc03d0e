/*
 * EditText that uses a font from the assets and, when the aCross attribute is true, shows a clear
 * icon at its right edge. The icon is visible only while the field has focus and holds text.
 * onFocusChange and onTextChanged toggle it through setClearIconVisible. A touch released over the
 * icon empties the text, which in turn hides the icon through onTextChanged.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import cn.zenrevik.applibrary.R;

/**
 * 功    能: 自定义 EditText 按钮可以显示 bg 是否显示清除图标
 */

public class MyFontEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public Drawable clearDrawable;
    // 控制清除按钮的显示和隐藏
    public boolean clearEnabled = false;
    // 控制是否有焦点 （有焦点显示，无焦点不显示）
    public boolean focused;

    public MyFontEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MyFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // 设置自定义字体
        AssetManager mgr = context.getAssets();
        String fontPath = "fonts/华康海报体简.ttc";
        Typeface tf = Typeface.createFromAsset(mgr, fontPath);
        this.setTypeface(tf);

        // 获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyFontEditText);
            // 获取布局文件中设置的参数
            clearEnabled = typedArray.getBoolean(R.styleable.MyFontEditText_aCross, false);
            typedArray.recycle();
        }

        // 如果没设置就直接return
        if (!clearEnabled) {
            // Without aCross, no listeners are set and clearDrawable stays null, so the clear
            // logic below stays inactive.
            return;
        }

        // 如果布局中设置了清除按钮图标 直接获取 没有设置就使用默认叉号
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_close_circle);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set to its
        // intrinsic size first.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);

        // 设置焦点变化监听和文本监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置焦点改变监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made without focus, such as setText from code, leave the icon as it was.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * 抬起位置落在右侧清除图标区域内时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            if (clearEnabled) {
                // Requiring a right drawable means taps do nothing while the icon is hidden.
                if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
                    // The hit band runs from the start of the right compound area to the inner
                    // edge of the right padding. For width 500, paddingRight 10 and a total right
                    // padding of 70, x must fall between 430 and 490.
                    boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                    if (touchable) {
                        this.setText("");
                    }
                }
            }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除按钮图标是否显示 根据是否为空
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
