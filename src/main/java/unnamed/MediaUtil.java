/*
 * Converts media times between micro- and milliseconds, clamps numbers to a range and formats ints
 * in base 36. It also keeps an SDK level field that tests can overwrite.
 */
package unnamed;

import android.os.Build;

public final class MediaUtil {
    /** Not final, so tests can drive the SDK branches. */
    public static int sdkInt = Build.VERSION.SDK_INT;

    public static final long TIME_UNSET = -9223372036854775807L;
    private static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;

    private MediaUtil() {
    }

    public static long usToMs(long timeUs) {
        // The two sentinel times pass through unchanged. Other values are divided, which truncates
        // toward zero: 1999 us gives 1 ms and -1999 gives -1.
        return (timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE) ? timeUs : timeUs / 1000;
    }

    public static long msToUs(long timeMs) {
        // Sentinels stay as they are; other values are multiplied by 1000 with no overflow check.
        return (timeMs == TIME_UNSET || timeMs == TIME_END_OF_SOURCE) ? timeMs : timeMs * 1000;
    }

    public static float constrainValue(float value, float min, float max) {
        // Clamps to [min, max], so 5 in [0, 3] gives 3. If min exceeds max, the result is always
        // min.
        return Math.max(min, Math.min(value, max));
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static String intToStringMaxRadix(int i) {
        // Character.MAX_RADIX is 36, so 35 becomes "z" and 36 becomes "10".
        return Integer.toString(i, Character.MAX_RADIX);
    }
}
