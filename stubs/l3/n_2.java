package l3;

import android.os.Looper;

/**
 * Stand-in for the ad and analytics libraries' precondition checks: null checks and the
 * main-thread check.
 */
public final class n_2
{
    public static <T> T i(final T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T j(final T value, final Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void d(final String message) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException(message);
        }
    }
}
