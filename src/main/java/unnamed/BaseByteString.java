/*
 * Holds the range check that byte strings share.
 */
package unnamed;

public abstract class BaseByteString {
    /** Returns end - begin; throws IndexOutOfBoundsException unless 0 <= begin <= end <= size. */
    public static int checkRange(int begin, int end, int size) {
        int length = end - begin;
        // The OR of the four values is negative exactly when one of them is, so one test covers
        // every bound; for example, begin 2 and end 1 give length -1.
        if ((begin | end | length | (size - end)) < 0) {
            if (begin < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + begin + " < 0");
            }
            if (end < begin) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + begin + ", " + end);
            }
            // Only an end past size is left by this point, for example end 5 with size 4.
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }
}
