/*
 * Pens a stroke can use. copy returns the constant itself, and getStateFactory gives a factory for
 * the state a stroke keeps.
 */
package app.widget.doodle;

import app.widget.doodle.core.DoodlePen;

/**
 * The pens, in this order: the brush paints, the copy pen keeps where it copies from, the eraser
 * clears.
 */
public enum PenType implements DoodlePen {
    BRUSH, COPY, ERASER;

    /** Makes the state a stroke of this pen keeps (for the copy pen, where it copies from). */
    public interface StateFactory {
        Object create();
    }

    /** Where the copy pen takes its pixels from, in canvas coordinates. */
    public static class CopyLocation {
        public float x;
        public float y;
    }

    public StateFactory getStateFactory() {
        // Returns the same factory for all three pens; each create call makes a new CopyLocation
        // starting at (0, 0).
        return CopyLocation::new;
    }

    @Override
    public DoodlePen copy() {
        return this;
    }
}
