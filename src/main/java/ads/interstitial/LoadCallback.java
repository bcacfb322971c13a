package ads.interstitial;

/**
 * Receives the interstitial that InterstitialAd.load loaded.
 */
public interface LoadCallback
{
    void onAdLoaded(InterstitialAd ad);
}
