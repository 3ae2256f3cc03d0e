// Stand-in for the Cocos2d-x engine's Java side (not served): takes and releases audio focus for
// the engine's sounds.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;

public class Cocos2dxAudioFocusManager {
    /**
     * Ignores focus changes, which the engine's own listener passes to native code.
     */
    private static final AudioManager.OnAudioFocusChangeListener LISTENER = focusChange -> { };

    public static void registerAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void unregisterAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(LISTENER);
        }
    }
}
