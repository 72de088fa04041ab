/*
 * A Cloneable whose public clone returns Object and declares no checked exception.
 */
package unnamed;

public interface Copyable extends Cloneable {
    Object clone();
}
