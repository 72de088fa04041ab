// Stand-in for the media engine's decoder counters.
package unnamed;

public final class DecoderStats {
    public int renderedBuffers;
    public int droppedBuffers;
    public int skippedBuffers;
}
