/*
 * Passes an error message and its throwable to Android's error-level log.
 */
package unnamed;

import android.util.Log;

public class LogHelper {
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
