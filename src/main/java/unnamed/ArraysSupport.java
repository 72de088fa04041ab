package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ArraysSupport {
    private ArraysSupport() {}

    /** The field keys of the given field numbers. */
    public static List intList(int... fields) {
        ArrayList keys = new ArrayList(fields.length);
        for (int field : fields) {
            keys.add(Integer.toString(field, 36));
        }
        return keys;
    }
}
