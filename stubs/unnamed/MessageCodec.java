// Stand-in for the UI engine's message codec: messages are objects here, so it passes them through.
package unnamed;

public class MessageCodec {
    public Object encodeMessage(Object message) {
        return message;
    }

    public Object decodeMessage(Object message) {
        return message;
    }
}
