// Stand-in for the media engine's live configuration: defaults only.
package unnamed;

public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
