// Stand-in for the media engine's renderer event dispatcher: the listener it reports to.
package unnamed;

public final class DecoderEventDispatcher {
    public final DecoderEventListener listener;

    public DecoderEventDispatcher(DecoderEventListener listener) {
        this.listener = listener;
    }
}
