// Stand-in for the UI engine's messenger: platform handlers per channel, and the Dart side's calls and listeners.
package unnamed;

import java.util.HashMap;
import java.util.function.Consumer;

public final class DartMessenger implements BinaryMessenger {
    public final HashMap<String, BinaryMessageHandler> handlers = new HashMap<>();
    public final HashMap<String, Consumer<Object>> dartListeners = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            this.handlers.remove(channel);
        } else {
            this.handlers.put(channel, handler);
        }
    }

    /** Platform to Dart: goes to the Dart side's listener of the channel, if any. */
    @Override
    public void send(String channel, Object message) {
        Consumer<Object> listener = this.dartListeners.get(channel);
        if (listener != null) {
            listener.accept(message);
        }
    }

    /** Dart to platform: a channel without a handler answers null. */
    public void handleMessageFromDart(String channel, Object message, Consumer<Object> reply) {
        BinaryMessageHandler handler = this.handlers.get(channel);
        if (handler == null) {
            reply.accept(null);
            return;
        }
        handler.onMessage(message, reply);
    }

    public void setDartListener(String channel, Consumer<Object> listener) {
        if (listener == null) {
            this.dartListeners.remove(channel);
        } else {
            this.dartListeners.put(channel, listener);
        }
    }
}
