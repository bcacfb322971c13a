/*
 * Entry point that loads an interstitial ad, plus the abstract contract a loaded ad fulfils. load
 * checks that all four arguments are non-null and that it runs on the main thread, initialises
 * flags for the context, then loads through InterstitialLoader either inline or inside an
 * AdLoadTask on the background executor, passing the same request and callback either way.
 * Subclasses provide response info, the full-screen callback, immersive mode and show.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.Flags;
import com.google.android.gms.internal.ads.InterstitialLoader;

import j2.AdRequest;
import j2.FullScreenContentCallback;
import j2.ResponseInfo;

import l3.Preconditions;

import r2.FlagRegistry;

public abstract class InterstitialAd {
    public static void load(final Context context, final String adUnitId, final AdRequest adRequest, final LoadCallback loadCallback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        // The thread check runs before Flags.initialize and before either load path.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        Flags.initialize(context);
        // Only when both flags are on does loading go to the background executor through AdLoadTask.
        // Otherwise it runs on the calling thread.
        if (((Boolean)Flag.BACKGROUND_LOADING.value()).booleanValue() &&
                ((Boolean)FlagRegistry.getInstance().get(Flags.BACKGROUND_LOADING_ALLOWED)).booleanValue()) {
            // Here load returns before loading starts, and AdLoadTask reports
            // IllegalStateException itself; in the inline branch that exception reaches the
            // caller.
            AdExecutors.BACKGROUND.execute(new AdLoadTask(context, adUnitId, adRequest, loadCallback));
        }
        else {
            new InterstitialLoader(context, adUnitId).load(adRequest.forLoader(), loadCallback);
        }
    }

    public abstract ResponseInfo getResponseInfo();

    public abstract void setFullScreenContentCallback(final FullScreenContentCallback callback);

    public abstract void setImmersiveMode(final boolean immersive);

    public abstract void show(final Activity activity);
}
