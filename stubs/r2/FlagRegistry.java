package r2;

import com.google.android.gms.internal.ads.Flag;

/**
 * Stand-in for the ad library's flag registry: getInstance() is the shared registry, get(flag) the flag's
 * current value.
 */
public final class FlagRegistry
{
    private static final FlagRegistry INSTANCE = new FlagRegistry();

    public static FlagRegistry getInstance() {
        return INSTANCE;
    }

    public Object get(final Flag flag) {
        return flag.value();
    }
}
