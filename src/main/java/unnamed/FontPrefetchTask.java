/*
 * Holds the EngineLoader it was created with.
 */
package unnamed;

public final class FontPrefetchTask {
    public final EngineLoader loader;

    public FontPrefetchTask(EngineLoader loader) {
        this.loader = loader;
    }
}
