// Stand-in for the media engine's transport-stream extractor: keeps its settings and parses nothing.
package unnamed;

/**
 * Only stores its settings; the real extractor parses transport streams.
 */
public final class TransportExtractor implements StreamExtractor {
    public final int mode;
    public final int flags;
    public final ParserFactory parserFactory;
    public final TimestampOffset timestampOffset;
    public final ReaderFactory readerFactory;

    public TransportExtractor(int mode, int flags, ParserFactory parserFactory, TimestampOffset timestampOffset, ReaderFactory readerFactory) {
        this.mode = mode;
        this.flags = flags;
        this.parserFactory = parserFactory;
        this.timestampOffset = timestampOffset;
        this.readerFactory = readerFactory;
    }
}
