/*
 * Keeps a method call with its result and, when run, passes both straight back to the handler's
 * onMethodCall. The kind field is stored, but run never reads it.
 */
package unnamed;

/**
 * Handles a method call again on the main looper (kind 0).
 */
public final class MainThreadTask implements Runnable {
    public final NativePlayerHandler handler;
    public final MethodCall call;
    public final MethodResult result;
    public final int kind;

    public MainThreadTask(NativePlayerHandler handler, MethodCall call, MethodResult result, int kind) {
        this.handler = handler;
        this.call = call;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The same result object is passed through, so the handler answers the original caller.
        this.handler.onMethodCall(this.call, this.result);
    }
}
