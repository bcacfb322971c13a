package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad library's background executor.
 */
public final class AdExecutors
{
    public static final Executor BACKGROUND = Executors.newSingleThreadExecutor();
}
