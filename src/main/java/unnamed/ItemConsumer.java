/*
 * A callback that takes one item of any type.
 */
package unnamed;

public interface ItemConsumer {
    void accept(Object item);
}
