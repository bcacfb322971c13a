package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's flag set: A9 is the second flag for background loading; a(context)
 * has no flags to read here.
 */
public final class nr
{
    public static final ft A9 = new ft();

    public static void a(final Context context) {
    }
}
