/*
 * Runnable form of one interstitial load, run on InterstitialAd's background path: it loads the
 * request's loader form through a new InterstitialLoader and reports an IllegalStateException to
 * the context's ErrorReporter under the InterstitialAd.load label.
 */
package ads.interstitial;

import android.content.Context;

import com.google.android.gms.internal.ads.ErrorReporter;
import com.google.android.gms.internal.ads.InterstitialLoader;

import j2.AdRequest;

public final class AdLoadTask implements Runnable
{
    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final LoadCallback callback;

    public AdLoadTask(final Context context, final String adUnitId, final AdRequest request, final LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new InterstitialLoader(this.context, this.adUnitId).load(this.request.forLoader(), this.callback);
        }
        catch (IllegalStateException ex) {
            ErrorReporter.forContext(this.context).report(ex, "InterstitialAd.load");
        }
    }
}
