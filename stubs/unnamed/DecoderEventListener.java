// Stand-in for the media engine's renderer event listener.
package unnamed;

public interface DecoderEventListener {
}
