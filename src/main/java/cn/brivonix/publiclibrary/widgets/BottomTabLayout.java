/*
 * Lays out its child views side by side in one row, splitting the available width evenly so that
 * each child forms an equal-width tab. The constructor sets the preferred size to the display
 * width and a 50dp height, which apply when the parent does not fix the size. onMeasure gives
 * every child the same exact width and the full inner height, and onLayout places the children
 * left to right, starting at the left padding. Tab selection goes through selectTab to the
 * adapter, which must be assigned first.
 */
package cn.brivonix.publiclibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.zenrevik.publiclibrary.R;

/**
 * 底部导航控件,每个选项卡宽度均分
 */
public class BottomTabLayout extends ViewGroup{

    /**
     * Stays null until assigned; selectTab throws while it is null.
     */
    public BottomTabAdapter adapter;
    public BottomTabAdapter getBottomTabAdapter(){
        return adapter;
    }
    
    /**
     * Display width in pixels, read once at construction and used as the preferred width in
     * onMeasure.
     */
    public int tabWidth;
    
    /**
     * Preferred height in pixels, which is 50dp converted.
     */
    public int tabHeight;

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        
    }
    
    /**
     * setSelected routes through here with isAnimate false; the flag is otherwise passed unchanged
     * to the adapter.
     */
    public void selectTab(int position, boolean isAnimate) {
        if (adapter == null) {
            throw new UnsupportedOperationException("请先调用createAdapter()");
        }
        adapter.bindTab(position, isAnimate);
    }
    
    public void setSelected(int position) {
        selectTab(position, false);
    }
    
    public interface OnTabSelectedListener {
    }
    
    public class BottomTabAdapter {
        
        public void bindTab(int position, boolean isAnimate) {
            
        }
    }
    
    //dp值转像素值
    public float dpToPx(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }
    
    /**
     * sizeInDp is compared directly with the spec's pixel size, and onMeasure passes pixel values.
     * For a preferred 1080: AT_MOST 400 gives 400, EXACTLY 400 gives 400, and UNSPECIFIED gives
     * 1080.
     */
    public int resolveMeasureSize(int measureSpec, int sizeInDp) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST: {
                result = Math.min(sizeInDp, size);
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = size;
                break;
            }
            default: {
                // UNSPECIFIED
                result = sizeInDp;
                break;
            }
        }
        return result;
    }
    
    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //1、获取屏幕宽度
         tabWidth = ((WindowManager)(context.
                getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
        //2、dp转化为像素值50
         tabHeight = (int) dpToPx(50);

        //3、动态获取自定义属性值
        int defaultTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        int defaultNormalColor = Color.parseColor("#666666");
        int defaultSelectedColor = Color.BLACK;
        int defaultIconSize = (int) dpToPx(27);

        // Recycling in finally releases the TypedArray even if one of the lookups throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTabLayout, defStyleAttr, 0);
        try {
            int titleSize = typedArray.getDimensionPixelOffset(R.styleable.BottomTabLayout_btl_text_size, defaultTitleSize);
            int normalColor = typedArray.getColor(R.styleable.BottomTabLayout_btl_normal_color, defaultNormalColor);
            int selectedColor = typedArray.getColor(R.styleable.BottomTabLayout_btl_selected_color, defaultSelectedColor);
            int iconSize = typedArray.getDimensionPixelOffset(R.styleable.BottomTabLayout_btl_icon_size, defaultIconSize);
        } finally {
            typedArray.recycle();
        }

    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量
        int childWidthSize;//每个选项卡的宽度
        int childHeightSize;//每个选项卡的高度
        // 获取该控件父容器提供的宽度
        int widthSize = resolveMeasureSize(widthMeasureSpec, tabWidth);
        // 获取该控件父容器提供的高度
        int heightSize = resolveMeasureSize(heightMeasureSpec, tabHeight);
        //获取各个方向的 内边距
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // 去除内边距,宽度和高度
        widthSize -= paddingLeft + paddingRight;
        heightSize -= paddingTop + paddingBottom;

        // 遍历所有子View
        int childCount = getChildCount();
        //测量每个 item(选项卡) 的 宽度和高度
        for(int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Integer division drops the remainder, and with no children the loop never runs, so
            // there is no division by zero. For example, a 1080 content width and 4 children gives
            // 270 each, and each child is measured one pixel narrower at 269.
            childWidthSize = widthSize / childCount;//每个item的宽度！
            childHeightSize = heightSize;//每个item的高度
            int itemWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize-1, MeasureSpec.EXACTLY);
            int itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
            childView.measure(itemWidthMeasureSpec, itemHeightMeasureSpec);//每个子item（即选项卡）的宽度和高度！
        }
        // Under EXACTLY, this equals the spec size; under AT_MOST, it is no larger than the
        // parent's limit.
        setMeasuredDimension(widthSize+paddingLeft+paddingRight, heightSize+paddingTop+paddingBottom);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //定位
        int childStartL = getPaddingLeft(); // 当前子视图的开始位置
        int childStartT = getPaddingTop();
        // The bottom edge comes from this view's own height (b - t) minus the bottom padding, so
        // every child spans the same vertical band.
        int childEndT = b - t - getPaddingBottom();
        int childCount = getChildCount();

        // 遍历所有的子View
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children sit edge to edge at their measured widths, so the pixels lost to division
            // and to the one-pixel reduction stay empty at the right. With 4 children of 269, 1076
            // of 1080 are filled.
            int childEndL = childStartL + childView.getMeasuredWidth();
            childView.layout(childStartL, childStartT, childEndL, childEndT);// 计算宽度和高度
            childStartL = childEndL;// 为下一个子View准备
        }
    }
}
