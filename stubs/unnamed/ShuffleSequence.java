// Stand-in for the media engine's shuffle order: playback here is never shuffled.
package unnamed;

public final class ShuffleSequence {
}
