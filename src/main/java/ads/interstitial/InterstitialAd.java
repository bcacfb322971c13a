package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.bf0;
import com.google.android.gms.internal.ads.ft;
import com.google.android.gms.internal.ads.nr;
import com.google.android.gms.internal.ads.x00;

import j2.f_2;
import j2.k_2;
import j2.t_2;

import l3.n_2;

import r2.y_2;

public abstract class InterstitialAd {
    /**
     * Checks every argument and the calling thread before anything loads.
     */
    public static void load(final Context context, final String adUnitId, final f_2 adRequest, final LoadCallback loadCallback) {
        n_2.j(context, "Context cannot be null.");
        n_2.j(adUnitId, "AdUnitId cannot be null.");
        n_2.j(adRequest, "AdRequest cannot be null.");
        n_2.j(loadCallback, "LoadCallback cannot be null.");
        // The thread check runs before nr.a and before either load path.
        n_2.d("#008 Must be called on the main UI thread.");
        nr.a(context);
        // Only when both flags are on does loading go to the bf0 executor through AdLoadTask.
        // Otherwise it runs on the calling thread.
        if (((Boolean)ft.i.e()).booleanValue() &&
                ((Boolean)y_2.c().b(nr.A9)).booleanValue()) {
            bf0.b.execute(new AdLoadTask(context, adUnitId, adRequest, loadCallback));
        }
        else {
            new x00(context, adUnitId).f(adRequest.a(), loadCallback);
        }
    }

    public abstract t_2 a();

    public abstract void c(final k_2 p0);

    public abstract void d(final boolean p0);

    public abstract void e(final Activity p0);
}
