package app.main.client.ui.widget.doodle.core;

/**
 * The shape a stroke is drawn as.
 */
public interface StrokeShape {
    StrokeShape copy();
}
