// Console of the stand-in native library (stubs/native/piano.c) that replaces the score engine:
// what the app has set on it, and the reports the engine makes to the listeners the app registered.
package engine;

public final class StandInEngine {
    static {
        System.loadLibrary("piano");
    }

    private StandInEngine() {
    }

    /** "hand=.. keyboard=.. mode=.. tempo=.. playing=.. paused=.. selecting=.. vision=.. score=path". */
    public static native String state();

    /** The end of a play (type and result JSON), as the engine reports it. */
    public static native void endPlay(int type, String json);

    /** A recognizer report on the frames of the surface the app handed over (camera and calibration codes). */
    public static native void recognize(int camera, int calibration);

    /** The measures a player marks on the score while measure selection is on. */
    public static native void selectMeasures(int start, int end);
}
