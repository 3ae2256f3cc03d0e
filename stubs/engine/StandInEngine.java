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

    /** A rhythm error (0 too fast, 1 too slow), as the engine reports it. */
    public static native void rhythmError(int error);

    /** The engine pausing the play for rhythm errors (pause true), and its end (pause false). */
    public static native void rhythmPause(boolean pause, int errorBeats);

    /** The time signature of the beats the engine is at. */
    public static native void timeSignature(int upper, int lower);

    /** The measures a player marks on the score while measure selection is on. */
    public static native void selectMeasures(int start, int end);
}
