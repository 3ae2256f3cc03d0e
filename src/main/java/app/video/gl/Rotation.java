/*
 * Quarter-turn steps for a frame; TextureUtils uses each constant's ordinal as its number of
 * quarter turns.
 */
package app.video.gl;

/**
 * How far a frame is turned before it is shown.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
