// Stand-in for the media engine's raw elementary-stream extractor: parses nothing.
package unnamed;

public final class RawStreamExtractor implements StreamExtractor {
}
