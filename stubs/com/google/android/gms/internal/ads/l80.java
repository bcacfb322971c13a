package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad library's error reporter: c(context) gives it, a(error, where) logs the error.
 */
public final class l80
{
    public static l80 c(final Context context) {
        return new l80();
    }

    public void a(final Throwable error, final String where) {
        Log.w("Ads", where, error);
    }
}
