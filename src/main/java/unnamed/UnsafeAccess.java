/*
 * Probes once, when the class loads, for the runtime's Unsafe instance and for two of its methods.
 * The results are exposed as two constant flags.
 */
package unnamed;

import java.lang.reflect.Field;

/** Whether sun.misc.Unsafe can be reached for array and buffer access. */
public final class UnsafeAccess {
    public static final boolean arrayOpsSupported;
    public static final boolean bufferOpsSupported;

    static {
        Object unsafe = null;
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            // theUnsafe is private, so access has to be forced. Any failure, including a missing
            // class, leaves unsafe null.
            field.setAccessible(true);
            unsafe = field.get(null);
        } catch (Throwable ignored) {
        }
        // Each flag needs both the instance and a method with that exact parameter list.
        arrayOpsSupported = unsafe != null && hasMethod(unsafe, "arrayBaseOffset", Class.class);
        bufferOpsSupported = unsafe != null && hasMethod(unsafe, "getLong", long.class);
    }

    private UnsafeAccess() {
    }

    private static boolean hasMethod(Object unsafe, String name, Class<?>... types) {
        try {
            // getMethod finds public methods only, and any throwable counts as absent.
            unsafe.getClass().getMethod(name, types);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
