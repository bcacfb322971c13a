package l3;

import android.os.Looper;

/**
 * Stand-in for the ad and analytics libraries' precondition checks: null checks and the
 * main-thread check.
 */
public final class Preconditions
{
    public static <T> T checkNotNull(final T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(final T value, final Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void checkMainThread(final String message) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException(message);
        }
    }
}
