/*
 * Decides from a major version and four id values whether a frame is special.
 */
package unnamed;

public interface Id3FramePredicate {
    boolean isSpecialFrame(int majorVersion, int id0, int id1, int id2, int id3);
}
