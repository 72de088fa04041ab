/*
 * Anything that exposes its content as a ReadOnlyList.
 */
package unnamed;

public interface ItemSource {
    ReadOnlyList getContent();
}
