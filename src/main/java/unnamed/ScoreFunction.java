/*
 * Maps an object to an int match result.
 */
package unnamed;

public interface ScoreFunction {
    int matchesMessage(Object obj);
}
