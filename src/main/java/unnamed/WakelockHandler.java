/*
 * Unpacks a channel message, calls the API and sends the answer through the reply consumer. A
 * throwable from the API is caught and sent back as a three-item list instead of escaping.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The keep-screen-on plugin's channel handler. Variant 0 answers toggle, variant 1 isEnabled.
 * Replies are lists: [result] on success, [error name, message, details] on a throwable.
 */
public final class WakelockHandler implements BinaryMessageHandler {
    public final WakelockPlusApi api;
    public final int variant;

    public WakelockHandler(WakelockPlusApi api, int variant) {
        this.api = api;
        this.variant = variant;
    }

    @Override
    public final void onMessage(Object message, Consumer<Object> reply) {
        List wrapped;
        switch (this.variant) {
            case 0:
                // The toggle is the first element of the message list.
                ToggleMessage toggle = (ToggleMessage) ((List) message).get(0);
                try {
                    this.api.setKeepScreenOn(toggle);
                    // singletonList(null) is a one-item list, so a successful toggle replies with
                    // [null].
                    wrapped = Collections.singletonList(null);
                } catch (Throwable e) {
                    wrapped = wrapError(e);
                }
                reply.accept(wrapped);
                return;
            // Any variant other than 0 answers isEnabled.
            default:
                try {
                    // The API's answer is boxed into a one-item list.
                    wrapped = Collections.singletonList(this.api.isEnabled());
                } catch (Throwable e) {
                    wrapped = wrapError(e);
                }
                reply.accept(wrapped);
        }
    }

    public static List wrapError(Throwable exception) {
        // Builds [simple class name, toString, cause plus stack trace]. The outer ArrayList keeps
        // the list resizable, which Arrays.asList alone would not.
        return new ArrayList(Arrays.asList(exception.getClass().getSimpleName(), exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)));
    }
}
