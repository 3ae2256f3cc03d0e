/*
 * The single callback through which every DoodleEvent on the canvas is delivered.
 */
package app.widget.doodle;

import app.widget.doodle.core.DoodleEvent;

/**
 * Told of every change on a drawing canvas.
 */
public interface DoodleListener {
    void onEvent(DoodleEvent event);
}
