/*
 * Maps one object to another object.
 */
package unnamed;

public interface ValueFunction {
    Object apply(Object value);
}
