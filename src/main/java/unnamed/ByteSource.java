/*
 * Fills length bytes of target, starting at offset, from the source.
 */
package unnamed;

public interface ByteSource {
    void readFully(byte[] target, int offset, int length);
}
