// Stand-in for the UI engine's event channel: Dart-side "listen"/"cancel" calls run the stream handler; events go to the Dart listener.
package unnamed;

public final class EventChannelBridge {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannelBridge(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void setStreamHandler(StreamHandler handler) {
        this.messenger.setMessageHandler(this.name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            MethodResult result = new MethodResult(reply);
            try {
                if (call.method.equals("listen")) {
                    handler.onListen(call.arguments, new Sink());
                } else if (call.method.equals("cancel")) {
                    handler.onCancel();
                } else {
                    result.notImplemented();
                    return;
                }
                result.success(null);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    /** Errors reach the listener as a MethodResult holding code and message; end of stream as null. */
    final class Sink implements EventSink {
        @Override
        public void success(Object event) {
            EventChannelBridge.this.messenger.send(EventChannelBridge.this.name, event);
        }

        @Override
        public void error(String code, String message, Object details) {
            MethodResult error = new MethodResult(null);
            error.error(code, message, details);
            EventChannelBridge.this.messenger.send(EventChannelBridge.this.name, error);
        }

        @Override
        public void endOfStream() {
            EventChannelBridge.this.messenger.send(EventChannelBridge.this.name, null);
        }
    }
}
