// Stand-in for the media engine's packet-stream extractor: parses nothing.
package unnamed;

public final class PacketExtractor implements StreamExtractor {
}
