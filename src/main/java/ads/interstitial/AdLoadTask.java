package ads.interstitial;

import android.content.Context;

import com.google.android.gms.internal.ads.l80;
import com.google.android.gms.internal.ads.x00;

import j2.f_2;

/**
 * Runs the same load as the inline path, but off the caller's thread.
 */
public final class AdLoadTask implements Runnable
{
    public final Context context;
    public final String adUnitId;
    public final f_2 request;
    public final LoadCallback callback;

    public AdLoadTask(final Context context, final String adUnitId, final f_2 request, final LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fields are copied to locals first, and only those copies are used.
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final f_2 request = this.request;
        final LoadCallback callback = this.callback;
        try {
            new x00(context, adUnitId).f(request.a(), callback);
        }
        catch (IllegalStateException ex) {
            l80.c(context).a(ex, "InterstitialAd.load");
        }
    }
}
