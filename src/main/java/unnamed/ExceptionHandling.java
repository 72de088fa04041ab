package unnamed;

public final class ExceptionHandling {
    /** Hands an exception nobody caught to the current thread's uncaught exception handler. */
    public static void handleException(Object context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
