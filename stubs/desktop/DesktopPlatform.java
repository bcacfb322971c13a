// Stand-in for the device's ad, billing, rating, analytics and network services
// (PlatformServices): videos report watched, interstitials close at once, an offer waits after an
// interstitial until the shop is opened, billing lists the shop's products and answers every
// purchase unpaid, events go to the log, the network is up.
package desktop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Gdx;

import app.common.ResultListener;
import app.services.PlatformServices;
import app.shop.Product;
import app.shop.PurchaseListener;
import app.shop.ShopDialog;

public class DesktopPlatform implements PlatformServices {
    private int shows;
    private boolean offerWaiting;

    @Override
    public boolean isVideoReady() {
        return true;
    }

    /** The video "plays" and reports watched on the next frame, as an ad service calls back later. */
    @Override
    public void showVideo(final ResultListener listener) {
        shows++;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onResult(true);
            }
        });
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public boolean hasRewardedVideo() {
        return true;
    }

    @Override
    public int getShowCount() {
        return shows;
    }

    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public boolean isInterstitialReady() {
        return true;
    }

    @Override
    public void showInterstitial(Runnable afterAd) {
        Gdx.app.log("ads", "interstitial shown");
        offerWaiting = true;
        Gdx.app.postRunnable(afterAd);
    }

    @Override
    public void showBanner() {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public float getBannerHeight() {
        return 0;
    }

    @Override
    public int getRewardCooldown() {
        return 30;
    }

    @Override
    public boolean canRescueBomb() {
        return true;
    }

    @Override
    public boolean hasOffer() {
        return offerWaiting;
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        Gdx.app.log("analytics", name + " " + params);
    }

    @Override
    public void rateApp() {
        Gdx.app.log("rating", "rate the app");
    }

    /** Lists a product for each shop bundle; buying one answers unpaid. */
    @Override
    public void start(final PurchaseListener listener) {
        offerWaiting = false;
        List<Product> products = new ArrayList<>();
        for (String id : ShopDialog.items.keySet()) {
            products.add(new Product(id, id, "-", new Runnable() {
                @Override
                public void run() {
                    listener.onStatus(PurchaseListener.UNPAID);
                }
            }));
        }
        listener.onProducts(products);
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
