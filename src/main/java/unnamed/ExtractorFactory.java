package unnamed;

public interface ExtractorFactory {
    StreamExtractor[] createRenderers();
}
