/*
 * Marker interface that declares no methods, for the items of a stream.
 */
package unnamed;

public interface StreamItem {
}
