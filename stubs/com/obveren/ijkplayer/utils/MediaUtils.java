package com.obveren.ijkplayer.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the ijkplayer module (the real one cannot be had here): audio focus helpers.
 */
public class MediaUtils {

    /**
     * Takes transient audio focus (mute others) or gives it back. Returns whether the request was
     * granted; false without a context.
     */
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int result = bMute
                ? am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                : am.abandonAudioFocus(null);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
