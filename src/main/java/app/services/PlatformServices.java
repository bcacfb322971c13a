package app.services;

import java.util.Map;

import app.common.ResultListener;
import app.shop.PurchaseListener;

/**
 * What the game asks of the device: reward videos, interstitials, the banner, offers, rating,
 * billing, analytics and the network. AndroidLauncher and the desktop stand-in implement it.
 */
public interface PlatformServices {
    boolean isVideoReady();

    /** Plays a reward video; the listener hears whether it was watched to the end. */
    void showVideo(ResultListener listener);

    /** Whether the wheel's extra-spin video may be shown now. */
    boolean canShow();

    boolean hasRewardedVideo();

    /** How many reward videos were shown so far. */
    int getShowCount();

    boolean isAdsEnabled();

    boolean isInterstitialReady();

    /** Shows an interstitial; afterAd runs once it is closed. */
    void showInterstitial(Runnable afterAd);

    void showBanner();

    void hideBanner();

    float getBannerHeight();

    /** Seconds between two reward videos (ad button, wheel); 0 for none. */
    int getRewardCooldown();

    boolean canRescueBomb();

    boolean hasOffer();

    void logEvent(String name, Map<String, String> params);

    void rateApp();

    /** Starts billing: the listener gets the products, purchases, status and errors. */
    void start(PurchaseListener listener);

    boolean isConnected();
}
