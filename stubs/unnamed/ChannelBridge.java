// Stand-in for the UI engine's method channel: turns messages on one channel into method calls.
package unnamed;

public final class ChannelBridge {
    public final BinaryMessenger messenger;
    public final String name;

    public ChannelBridge(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void setMethodCallHandler(MethodCallHandler handler) {
        this.messenger.setMessageHandler(this.name, handler == null ? null : (message, reply) -> {
            MethodResult result = new MethodResult(reply);
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (Exception e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }
}
