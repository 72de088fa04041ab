// Stand-in for the media engine's subtitle parser factory: the type extractors are given.
package unnamed;

public interface ParserFactory {
}
