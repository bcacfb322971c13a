package com.google.android.gms.internal.ads;

/**
 * Stand-in for one of the ad library's flags: a value, false by default. i is the flag that lets
 * loading go to the background executor.
 */
public final class ft
{
    public static final ft i = new ft();

    private Object value = Boolean.FALSE;

    public Object e() {
        return this.value;
    }

    public void set(final Object value) {
        this.value = value;
    }
}
