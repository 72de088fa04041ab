// Stand-in for the media engine's fragmented-container extractor: keeps its settings and parses nothing.
package unnamed;

public final class FlaggedExtractor implements StreamExtractor {
    public final ParserFactory parserFactory;
    public final int flags;

    public FlaggedExtractor(ParserFactory parserFactory, int flags) {
        this.parserFactory = parserFactory;
        this.flags = flags;
    }
}
