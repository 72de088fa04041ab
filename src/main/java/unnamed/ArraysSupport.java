package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArraysSupport {
    private ArraysSupport() {}

    /** The field keys of the given field numbers. */
    public static List intList(int... fields) {
        return Arrays.asList(CommonUtil.fieldKeys(fields));
    }
}
