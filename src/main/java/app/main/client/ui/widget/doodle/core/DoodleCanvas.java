package app.main.client.ui.widget.doodle.core;

import app.widget.doodle.core.DoodlePen;

/**
 * A drawing canvas and its current pen, size, colour and shape.
 */
public interface DoodleCanvas {
    DoodlePen getPen();

    float getSize();

    StrokeColor getColor();

    StrokeShape getShape();
}
