/*
 * Month cell drawing for a course calendar, reusing one RectF for every cell. Marked dates get a
 * rounded-square outline with a corner badge bitmap, selected dates get a filled rounded square,
 * and day numbers are drawn with a paint picked from selection, mark, today, course and range
 * state. All shapes are centred in the cell using itemWidth and itemHeight from MonthView.
 */
package cn.zenrevik.piano.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import app.image2.DensityUtils;
import app.image2.ResourceUtils;
import app.calendar.adapter.CalendarDate;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.widgets.calendar.MonthView;

public class CourseMonthView extends MonthView {
    public Paint textPaint = new Paint();
    /**
     * Stroke-only paint for the outline on marked dates; its colour is reset on every draw.
     */
    public Paint ringPaint = new Paint();


    public CourseMonthView(Context context) {
        super(context);
        textPaint.setTextSize(DensityUtils.dpToPx(8));
        // semi-transparent white
        textPaint.setColor(0xA5FFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);


        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setColor(getResources().getColor(R.color.theme0));
        ringPaint.setFakeBoldText(true);
        strokeWidth = (DensityUtils.dpToPx(1));
        ringPaint.setStrokeWidth(strokeWidth);

        // Half the square's side, so the outline and fill are 52dp squares centred in the cell.
        radius = DensityUtils.dpToPx(26);
        // Reused for every cell so drawing allocates no rectangle per day.
        bounds = new RectF();
        cornerRadius = DensityUtils.dpToPx(4);
    }


    /**
     * 逐个画出边框
     */
    public final RectF bounds;
    public int radius;
    public final int strokeWidth;
    public final int cornerRadius;

    /**
     * 画边框
     *
     * @param x 日历Card x起点坐标
     * @param y 日历Card y起点坐标
     */

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
        ringPaint.setColor(ResourceUtils.getColor(R.color.theme0));
        float dx = x + itemWidth / 2f;
        float dy = y + itemHeight / 2f;
        // With itemWidth 120 px and radius 52 px, dx is x + 60 and the square spans x + 8 to x +
        // 112.
        bounds.set(dx - radius, dy - radius, dx + radius, dy + radius);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, ringPaint);
        // The drawable is cast to BitmapDrawable, so it must be a bitmap resource or this throws
        // ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) ResourceUtils.getDrawable(2131231203);
        Bitmap bitmap = drawable.getBitmap();
        // Aligns the bitmap's bottom-right corner with the square's bottom-right corner, pushed
        // out by one stroke width so it sits over the outline.
        canvas.drawBitmap(bitmap, dx + radius - bitmap.getWidth() + strokeWidth,
                dy + radius - bitmap.getHeight() + strokeWidth, ringPaint);

    }


    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        // Forces fill style on each call, since selectedPaint is shared with MonthView.
        selectedPaint.setStyle(Paint.Style.FILL);
        float dx = x + itemWidth / 2f;
        float dy = y + itemHeight / 2f;
        bounds.set(dx - radius, dy - radius,
                dx + radius, dy + radius);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, selectedPaint);
        return false;
    }

    /**
     * 图层文本显示
     *
     * @param canvas     canvas
     * @param calendar   日历日模型
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param isSelected 是否选中状态
     * @param hasScheme  是否是标记的日期
     */
    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y,
                  boolean hasScheme, boolean isSelected) {
        // textBaseLine is an offset from the cell top, so adding y puts the text on that row's
        // baseline.
        float baselineY = textBaseLine + y;
        int cx = x + itemWidth / 2;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !isIntercepted(calendar);

        // Selection takes priority over the mark, so a selected marked date uses the selected
        // paint only.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    selectTextPaint);
        } else if (hasScheme) {
            // Paint order: today's paint first, then the scheme paint only for a course date that
            // is in range and not intercepted; every other case falls back to the other-month
            // paint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isToday() ? curDayTextPaint :
                            calendar.hasCourse() ? (isInRange && isEnable ? schemeTextPaint : otherMonthTextPaint) :
                                    otherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isToday() ? curDayTextPaint :
                            calendar.hasCourse() ? (isInRange && isEnable ? curMonthTextPaint : otherMonthTextPaint) :
                                    otherMonthTextPaint);
            // An unselected, unmarked today also gets a 3dp dot whose centre sits 3dp above the
            // square's bottom edge.
            if (calendar.isToday()) {
                canvas.drawCircle(cx, y + itemHeight / 2 + radius - DensityUtils.dpToPx(3), DensityUtils.dpToPx(3), schemePaint);
            }
        }
    }

}
