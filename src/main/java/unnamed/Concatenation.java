/*
 * Joins text with any object; null text becomes "null".
 */
package unnamed;

public final class Concatenation {
    public static String plus(String text, Object other) {
        return String.valueOf(text) + other;
    }
}
