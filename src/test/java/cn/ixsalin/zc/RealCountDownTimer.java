package cn.ixsalin.zc;

import android.os.CountDownTimer;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow starts the real CountDownTimer but makes cancel() a no-op, so a
 * cancelled timer still finishes. This empty shadow takes its place: start and cancel both run
 * Android's real code.
 */
@Implements(CountDownTimer.class)
public class RealCountDownTimer {
}
