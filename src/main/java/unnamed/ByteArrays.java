/*
 * Joins the formatted bytes with the separator between them, so {1, -1} with ":" and hex
 * formatting gives "01:ff"; an empty array gives "".
 */
package unnamed;

public final class ByteArrays {
    public static String joinToString(byte[] bytes, CharSequence separator, ByteFormatter formatter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(formatter.format(bytes[i]));
        }
        return builder.toString();
    }
}
