/*
 * Holds a NodeValue through NodeBase and makes clone return the result of copy() instead of a
 * field-by-field Object clone.
 */
package unnamed;

public final class CloneableValueHolder extends NodeBase implements Copyable {
    @Override
    public final NodeValue getValue() {
        return value;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneableValueHolder(NodeValue wrapper) {
        super(wrapper);
    }
}
