// Stand-in for the UI engine's basic message channel: a message handler on one channel, through a codec.
package unnamed;

public final class PigeonChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;

    public PigeonChannel(BinaryMessenger messenger, String name, MessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public final void setMessageHandler(BinaryMessageHandler handler) {
        this.messenger.setMessageHandler(this.name, handler == null ? null : (message, reply) ->
                handler.onMessage(this.codec.decodeMessage(message), answer -> reply.accept(this.codec.encodeMessage(answer))));
    }
}
