/*
 * Hands the callback a loaded ad at once, during load(). Its show() displays nothing and only
 * reports dismissal to the content callback, if one was set.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAd;
import ads.interstitial.LoadCallback;

import j2.AdRequest;
import j2.FullScreenContentCallback;
import j2.ResponseInfo;

/**
 * Stand-in for the ad library's interstitial loader (an ad service, not rebuilt): load() hands the
 * callback a loaded ad whose show reports the dismissal to its content callback.
 */
public final class InterstitialLoader
{
    private final String adUnitId;

    public InterstitialLoader(final Context context, final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(final AdRequest request, final LoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd() {
            private FullScreenContentCallback contentCallback;

            @Override
            public ResponseInfo getResponseInfo() {
                return new ResponseInfo(InterstitialLoader.this.adUnitId);
            }

            @Override
            public void setFullScreenContentCallback(final FullScreenContentCallback contentCallback) {
                this.contentCallback = contentCallback;
            }

            @Override
            public void setImmersiveMode(final boolean immersive) {
            }

            @Override
            public void show(final Activity activity) {
                if (this.contentCallback != null) {
                    this.contentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
