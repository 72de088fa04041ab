package unnamed;

/** Root data of a node. */
public class NodeData {
}
