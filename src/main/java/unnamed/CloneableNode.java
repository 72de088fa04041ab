/*
 * A NodeBase over a NodeData root whose clone returns copy() and whose getRoot returns the stored
 * root.
 */
package unnamed;

public final class CloneableNode extends NodeBase implements Copyable {
	@Override
	public final NodeData getRoot() {
		return root;
	}
	@Override
	public final Object clone() {
		return copy();
	}
	public CloneableNode(final NodeData rootNode) {
		super(rootNode);
	}
}
