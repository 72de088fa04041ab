// Stand-in for the media engine's load event info.
package unnamed;

public final class LoadEventDetails {
}
