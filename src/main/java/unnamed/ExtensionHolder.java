/*
 * Declares a final subclass of LogHelper with no members of its own.
 */
package unnamed;

public final class ExtensionHolder extends LogHelper {
}
