/*
 * A pen type; copy gives the instance a new stroke keeps.
 */
package app.widget.doodle.core;

/**
 * How a stroke is laid on the canvas (brush, eraser, ...).
 */
public interface DoodlePen {
    DoodlePen copy();
}
