// Stand-in for the media engine's buffer allocator: nothing is buffered here.
package unnamed;

public final class BufferAllocator {
}
