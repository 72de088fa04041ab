// Stand-in for the media engine's media load data.
package unnamed;

public final class MediaLoadDetails {
}
