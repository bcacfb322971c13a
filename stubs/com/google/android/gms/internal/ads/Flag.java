package com.google.android.gms.internal.ads;

/**
 * Stand-in for one of the ad library's flags: a value, false by default. BACKGROUND_LOADING is
 * the flag that lets loading go to the background executor.
 */
public final class Flag
{
    public static final Flag BACKGROUND_LOADING = new Flag();

    private Object value = Boolean.FALSE;

    public Object value() {
        return this.value;
    }

    public void set(final Object value) {
        this.value = value;
    }
}
