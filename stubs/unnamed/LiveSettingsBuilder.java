// Stand-in for the media engine's live configuration builder: defaults only.
package unnamed;

public final class LiveSettingsBuilder {
}
