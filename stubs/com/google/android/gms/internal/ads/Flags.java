package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's flag set: BACKGROUND_LOADING_ALLOWED is the second flag for
 * background loading; initialize(context) has no flags to read here.
 */
public final class Flags
{
    public static final Flag BACKGROUND_LOADING_ALLOWED = new Flag();

    public static void initialize(final Context context) {
    }
}
