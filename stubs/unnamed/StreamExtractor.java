// Stand-in for the media engine's container extractor: the type the extractor factories return; it parses nothing.
package unnamed;

public interface StreamExtractor {
}
