/*
 * The only stroke shape; copy returns the same constant, which has no fields to duplicate.
 */
package app.widget.doodle;

import app.main.client.ui.widget.doodle.core.StrokeShape;

/**
 * Stroke shapes: free-hand writing.
 */
public enum DoodleShape implements StrokeShape {
    HAND_WRITE;

    @Override
    public StrokeShape copy() {
        return this;
    }
}
