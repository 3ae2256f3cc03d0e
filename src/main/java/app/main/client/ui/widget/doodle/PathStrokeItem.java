package app.main.client.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.main.client.ui.widget.doodle.core.DoodleCanvas;
import app.main.client.ui.widget.doodle.core.StrokeColor;
import app.main.client.ui.widget.doodle.core.StrokeShape;
import app.widget.doodle.PenType;
import app.widget.doodle.core.DoodlePen;
import app.widget.doodle.core.DoodleStep;

/**
 * A free-hand stroke: a path painted with a pen, size and colour; the eraser clears along it.
 */
public class PathStrokeItem implements DoodleStep {
    public final DoodleCanvas canvas;
    public Object penState;
    public StrokeShape shape;
    public DoodlePen pen;
    public float size;
    public StrokeColor color;
    public Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathStrokeItem(DoodleCanvas canvas) {
        this.canvas = canvas;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setShape(StrokeShape shape) {
        this.shape = shape;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setColor(StrokeColor color) {
        this.color = color;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    public void draw(Canvas c) {
        paint.setStrokeWidth(size);
        if (pen == PenType.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setXfermode(null);
            if (color != null) {
                color.configPaint(paint);
            }
        }
        c.drawPath(path, paint);
    }
}
