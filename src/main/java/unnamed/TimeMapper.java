/*
 * Converts a time in microseconds into another long value, such as a sample index.
 */
package unnamed;

public interface TimeMapper {
  long remapTimeUs(long us);
}
