// Stand-in for the UI engine's message handler: gets a message object and a reply callback.
package unnamed;

import java.util.function.Consumer;

public interface BinaryMessageHandler {
    void onMessage(Object message, Consumer<Object> reply);
}
