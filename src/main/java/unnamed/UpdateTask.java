/*
 * Lets an install or a download run off the main thread and then posts the outcome to the main
 * looper. Success carries install's answer, or null for a download; failure carries an error code.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

// Runs a download or an install on the manager's executor and answers on the main thread.
public final class UpdateTask implements Runnable {
    public final MethodCall call;
    public final UpdateManager updateManager;
    public final UpdateInfo info;
    public final MethodResult result;
    public final int kind;

    public UpdateTask(MethodCall call, UpdateManager updateManager, UpdateInfo info, MethodResult result, int kind) {
        this.call = call;
        this.updateManager = updateManager;
        this.info = info;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object answer = null;
        String code = null;
        try {
            // Any method name other than "install" starts a download.
            if ("install".equals(call.method)) {
                answer = updateManager.install(info);
            } else {
                updateManager.download(info);
            }
        } catch (Throwable error) {
            // Only an UpdateException supplies its own code. Other throwables, and an
            // UpdateException with a null code, fall back to "update_unavailable".
            if (error instanceof UpdateException) {
                code = ((UpdateException) error).code;
            }
            if (code == null) {
                code = "update_unavailable";
            }
        } finally {
            // Clearing the flag in finally resets it whether the call succeeded or threw.
            updateManager.downloading.set(false);
        }
        // Copies the results into effectively final locals so the lambda can capture them.
        Object value = answer;
        String failure = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure == null) {
                result.success(value);
            } else {
                // Every failure sends the same message text; only the code differs.
                result.error(failure, "The update service is unavailable", null);
            }
        });
    }
}
