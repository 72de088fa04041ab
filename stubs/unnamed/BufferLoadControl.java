// Stand-in for the media engine's default load control: the checks of its buffer durations; nothing is buffered.
package unnamed;

public final class BufferLoadControl {
    public BufferLoadControl(BufferAllocator allocator, int minBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
    }

    public static void checkAtLeast(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
