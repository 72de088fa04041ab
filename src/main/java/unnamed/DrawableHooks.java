/*
 * An empty class held in DrawableLoader's hooks field; it has no members.
 */
package unnamed;

public final class DrawableHooks {
}
