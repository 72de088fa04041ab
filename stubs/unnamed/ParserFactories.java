// Stand-in for the media engine's subtitle parser factories: one default that parses nothing.
package unnamed;

public final class ParserFactories {
    public static final ParserFactory defaultFactory = new ParserFactory() {};

    private ParserFactories() {}
}
