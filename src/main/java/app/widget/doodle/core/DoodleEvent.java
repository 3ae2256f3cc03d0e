/*
 * A change on the canvas, described only by an int type such as ADD or CLEAR; the type is fixed at
 * construction.
 */
package app.widget.doodle.core;

/**
 * What happened on the drawing canvas: an item added, undone, redone or cleared.
 */
public class DoodleEvent {
    public static final int ADD = 0;
    public static final int UNDO = 1;
    public static final int REDO = 2;
    public static final int CLEAR = 3;

    public final int type;

    public DoodleEvent(int type) {
        this.type = type;
    }
}
