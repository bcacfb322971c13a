package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad library's error reporter: forContext(context) gives it, report(error, where)
 * logs the error.
 */
public final class ErrorReporter
{
    public static ErrorReporter forContext(final Context context) {
        return new ErrorReporter();
    }

    public void report(final Throwable error, final String where) {
        Log.w("Ads", where, error);
    }
}
