package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAd;
import ads.interstitial.LoadCallback;

import j2.f_2;
import j2.k_2;
import j2.t_2;

/**
 * Stand-in for the ad library's interstitial loader (an ad service, not rebuilt): f() hands the
 * callback a loaded ad whose show reports the dismissal to its content callback.
 */
public final class x00
{
    private final String adUnitId;

    public x00(final Context context, final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void f(final f_2 request, final LoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd() {
            private k_2 contentCallback;

            @Override
            public t_2 a() {
                return new t_2(x00.this.adUnitId);
            }

            @Override
            public void c(final k_2 contentCallback) {
                this.contentCallback = contentCallback;
            }

            @Override
            public void d(final boolean immersive) {
            }

            @Override
            public void e(final Activity activity) {
                if (this.contentCallback != null) {
                    this.contentCallback.a();
                }
            }
        });
    }
}
