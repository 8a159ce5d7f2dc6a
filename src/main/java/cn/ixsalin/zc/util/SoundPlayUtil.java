package cn.ixsalin.zc.util;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.content.Context;

/**
 * Short signal sounds: 1 the ride starts, 2 the bike is returned, 3 not at a parking point.
 * Played as tones, so no sound files are needed; nothing plays before init.
 */
public class SoundPlayUtil {

    private static final int[] TONES = {
            ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_BEEP2, ToneGenerator.TONE_SUP_ERROR};

    private static ToneGenerator sToneGenerator;

    public static void init(Context context) {
        if (sToneGenerator == null) {
            try {
                sToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                LogUtil.e("SoundPlayUtil", String.valueOf(e));
            }
        }
    }

    public static void play(int which) {
        if (sToneGenerator != null && which >= 1 && which <= TONES.length) {
            sToneGenerator.startTone(TONES[which - 1], 400);
        }
    }
}
