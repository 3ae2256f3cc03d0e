/*
 * Shows a bitmap scaled to fit the view and keeps a list of drawing steps over it. setBitmap makes
 * a transparent layer of the same size. Each onDraw clears that layer, replays every committed
 * step and the stroke in progress onto it, and draws the bitmap and then the layer through one
 * matrix built from fitScale, zoom, transX and transY. Touches go to the touch controller when one
 * is set. Every change to the step lists ends in notify, which redraws the view and sends the
 * listener a DoodleEvent.
 */
package cn.zenrevik.piano.ui.widgets.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.main.client.ui.widget.doodle.PathStrokeItem;
import app.main.client.ui.widget.doodle.core.DoodleCanvas;
import app.main.client.ui.widget.doodle.core.StrokeColor;
import app.main.client.ui.widget.doodle.core.StrokeShape;
import app.widget.doodle.DoodleColor;
import app.widget.doodle.DoodleListener;
import app.widget.doodle.DoodleShape;
import app.widget.doodle.DoodleTouchController;
import app.widget.doodle.PenType;
import app.widget.doodle.core.DoodleEvent;
import app.widget.doodle.core.DoodlePen;
import app.widget.doodle.core.DoodleStep;

/**
 * A drawing page: a picture fitted into the view, with strokes drawn over it on their own layer
 * (so the eraser clears strokes, not the picture), undo and redo. In edit mode touches zoom and
 * move the page instead of drawing. Coordinates of items are the picture's own pixels.
 */
public class DoodleView extends View implements DoodleCanvas {
    /**
     * Committed steps in drawing order; later ones paint over earlier ones.
     */
    public final List<DoodleStep> items = new ArrayList<>();
    /**
     * Undone steps; the most recently undone one is last, so redo takes it back first.
     */
    public final List<DoodleStep> redoItems = new ArrayList<>();
    public final DoodleListener listener;
    public Bitmap bitmap;
    public Bitmap layer;
    public PathStrokeItem drawing;
    public DoodlePen pen = PenType.BRUSH;
    public StrokeShape shape = DoodleShape.HAND_WRITE;
    public StrokeColor color = new DoodleColor(Color.RED);
    public float size = 4;
    public boolean editMode;
    public boolean scrollingDoodle;
    public float minScale = 1f;
    public float fitScale = 1f;
    public float zoom = 1f;
    public float transX;
    public float transY;
    public DoodleTouchController touchController;

    public DoodleView(Context context, boolean hardware, DoodleListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The layer takes the new bitmap's size; existing steps are kept and replayed onto it.
        layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Zoom goes back to 1 so the new picture shows whole and centred.
        zoom = 1f;
        fit();
        refresh();
    }

    public int getCanvasSizeWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getCanvasSizeHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void fit() {
        // Before layout the view has no size; onSizeChanged calls this again once it does.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // With a 1080×1920 view and an 800×600 picture, fitScale = min(1.35, 3.2) = 1.35, and the
        // picture fills 1080×810. That gives transX = 0 and transY = (1920 − 810) / 2 = 555.
        fitScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float scale = fitScale * zoom;
        transX = (getWidth() - bitmap.getWidth() * scale) / 2;
        transY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** View x to canvas x. */
    public float toX(float x) {
        return (x - transX) / (fitScale * zoom);
    }

    /** View y to canvas y. */
    public float toY(float y) {
        return (y - transY) / (fitScale * zoom);
    }

    /** Zooms by factor around a view point; never below the minimum scale. */
    public void zoomBy(float factor, float focusX, float focusY) {
        // The bitmap point under the focus is taken before zoom changes and then put back under
        // the focus. Going from zoom 1 to 2 at (540, 960) with the fit above gives canvas point
        // (400, 300) and scale 2.7, so transX = 540 − 1080 = −540 and transY = 960 − 810 = 150.
        float canvasX = toX(focusX);
        float canvasY = toY(focusY);
        // minScale multiplies fitScale just as zoom does, so the default of 1 keeps the picture
        // from shrinking below its fitted size.
        zoom = Math.max(minScale, zoom * factor);
        float scale = fitScale * zoom;
        transX = focusX - canvasX * scale;
        transY = focusY - canvasY * scale;
        refresh();
    }

    public void moveBy(float dx, float dy) {
        transX += dx;
        transY += dy;
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The layer is rebuilt from nothing each frame, so an undone or cleared step disappears on
        // the next draw.
        layer.eraseColor(Color.TRANSPARENT);
        Canvas layerCanvas = new Canvas(layer);
        for (DoodleStep item : items) {
            item.draw(layerCanvas);
        }
        if (drawing != null) {
            drawing.draw(layerCanvas);
        }
        // Scale first, then translate: this is the same transform that toX and toY undo.
        Matrix matrix = new Matrix();
        matrix.setScale(fitScale * zoom, fitScale * zoom);
        matrix.postTranslate(transX, transY);
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawBitmap(layer, matrix, null);
    }

    public void setDefaultTouchDetector(DoodleTouchController controller) {
        this.touchController = controller;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchController != null) {
            // With a controller set, every event goes to it and its answer is returned.
            return touchController.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void refresh() {
        invalidate();
    }

    public void setScrollingDoodle(boolean scrolling) {
        this.scrollingDoodle = scrolling;
    }

    /** Shows a stroke while it is being drawn, before it is committed. */
    public void startItemDrawing(PathStrokeItem item) {
        drawing = item;
        refresh();
    }

    public boolean canCommitItem() {
        return drawing != null;
    }

    public void commitItem(PathStrokeItem item) {
        // The stroke in progress is dropped and the given item is committed, whether or not it is
        // the one being shown.
        drawing = null;
        addItem(item);
    }

    public void addItem(DoodleStep step) {
        items.add(step);
        // A new step ends the redo history.
        redoItems.clear();
        notify(DoodleEvent.ADD);
    }

    public boolean undo() {
        return undo(1);
    }

    /**
     * Returns false only when there is nothing to undo. Steps beyond the list's size stop at
     * empty: with three items, undo(5) moves all three and returns true.
     */
    public boolean undo(int steps) {
        if (items.isEmpty()) {
            return false;
        }
        for (int i = 0; i < steps && !items.isEmpty(); i++) {
            redoItems.add(items.remove(items.size() - 1));
        }
        notify(DoodleEvent.UNDO);
        return true;
    }

    public boolean redo() {
        if (redoItems.isEmpty()) {
            return false;
        }
        items.add(redoItems.remove(redoItems.size() - 1));
        notify(DoodleEvent.REDO);
        return true;
    }

    public void clear() {
        items.clear();
        redoItems.clear();
        // The stroke in progress is dropped too; the bitmap stays.
        drawing = null;
        notify(DoodleEvent.CLEAR);
    }

    public int getRedoItemCount() {
        return redoItems.size();
    }

    public void notify(int type) {
        refresh();
        if (listener != null) {
            listener.onEvent(new DoodleEvent(type));
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode resets zoom and recentres the picture; entering it keeps the current
        // view.
        if (!editMode) {
            zoom = 1f;
            fit();
            refresh();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public DoodlePen getPen() {
        return pen;
    }

    public void setShape(StrokeShape shape) {
        this.shape = shape;
    }

    @Override
    public StrokeShape getShape() {
        return shape;
    }

    public void setColor(StrokeColor color) {
        this.color = color;
    }

    @Override
    public StrokeColor getColor() {
        return color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }
}
