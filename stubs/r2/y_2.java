package r2;

import com.google.android.gms.internal.ads.ft;

/**
 * Stand-in for the ad library's flag registry: c() is the shared registry, b(flag) the flag's
 * current value.
 */
public final class y_2
{
    private static final y_2 INSTANCE = new y_2();

    public static y_2 c() {
        return INSTANCE;
    }

    public Object b(final ft flag) {
        return flag.e();
    }
}
