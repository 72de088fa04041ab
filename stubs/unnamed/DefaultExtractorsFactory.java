// Stand-in for the media engine's default extractors factory: nothing here extracts.
package unnamed;

public final class DefaultExtractorsFactory {
}
