/*
 * Supplies an array of stream extractors on request.
 */
package unnamed;

public interface ExtractorFactory {
    StreamExtractor[] createExtractors();
}
