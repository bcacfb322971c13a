package word.game.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.Map;

import ads.interstitial.InterstitialAd;
import app.GameApp;
import app.common.ResultListener;
import app.level.GameScreen;
import app.services.Inventory;
import app.services.PlatformServices;
import app.shop.PurchaseListener;
import j2.AdRequest;
import j2.FullScreenContentCallback;
import l4.FirebaseApp;
import m4.AnalyticsConnectorImpl;
import u4.EventBus;
import wow.guru.wordsofwonders.wordconnect.R;

/**
 * The Android start: creates GameApp with the Android platform services. Its own work (the
 * notification channel, the reminder, a reminder's extras, the platform services) is done in
 * setUp(), apart from libGDX's initialize(), which needs a device's GL ES.
 */
public class AndroidLauncher extends AndroidApplication {
    /** The notification channel Receiver posts on. */
    static final String CHANNEL_ID = "1";
    /** Google's published test unit for interstitials. */
    static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    /** Play Billing's answer when no billing service can be reached. */
    static final int BILLING_UNAVAILABLE = 3;

    GameApp game;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
        initialize(game, new AndroidApplicationConfiguration());
    }

    /**
     * Channel, the notification permission (asked for from API 33), reminder, interstitial, and the
     * game with a reminder's extras to hand to its first screen.
     */
    void setUp() {
        createChannel();
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        setReminder();
        loadInterstitial();
        final Intent intent = getIntent();
        final boolean fromReminder = intent.hasExtra("coins");
        final int coins = intent.getIntExtra("coins", 0);
        final String title = intent.getStringExtra("KEY_PUSH_MESSAGE_TITLE");
        final String text = intent.getStringExtra("KEY_PUSH_MESSAGE_TEXT");
        game = new GameApp(new Services()) {
            private boolean delivered = !fromReminder;

            /** The reminder's coins are credited and shown on the first game screen. */
            @Override
            public void setScreen(Screen screen) {
                super.setScreen(screen);
                if (!delivered && screen instanceof GameScreen) {
                    delivered = true;
                    Inventory.setCoins(Inventory.getCoins() + coins);
                    ((GameScreen) screen).showNotification(Inventory.getCoins(), title, text);
                }
            }
        };
    }

    void createChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_title), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /** Receiver's broadcast a day after the last start; each start moves it on. */
    void setReminder() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, Receiver.class), flags);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
    }

    /** Must run on the UI thread (InterstitialAd.load checks it). */
    void loadInterstitial() {
        InterstitialAd.load(this, INTERSTITIAL_UNIT, new AdRequest(), ad -> interstitial = ad);
    }

    /** The platform services of the game on Android. */
    class Services implements PlatformServices {
        private int videosShown;

        // Reward videos: a stand-in service that always has a video and reports it watched.
        @Override public boolean isVideoReady() { return true; }
        @Override public boolean canShow() { return true; }
        @Override public boolean hasRewardedVideo() { return true; }
        @Override public boolean canRescueBomb() { return isVideoReady(); }
        @Override public int getShowCount() { return videosShown; }
        @Override public int getRewardCooldown() { return 30; }

        @Override
        public void showVideo(final ResultListener listener) {
            videosShown++;
            Gdx.app.postRunnable(() -> listener.onResult(true));
        }

        @Override public boolean isAdsEnabled() { return true; }

        @Override public boolean isInterstitialReady() { return interstitial != null; }

        /** Shows the loaded interstitial; afterAd runs on the game's thread once it is dismissed. */
        @Override
        public void showInterstitial(final Runnable afterAd) {
            runOnUiThread(() -> {
                InterstitialAd ad = interstitial;
                interstitial = null;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Gdx.app.postRunnable(afterAd);
                        loadInterstitial();
                    }
                });
                ad.show(AndroidLauncher.this);
            });
        }

        // No banner view in this build: nothing shows and it takes no height.
        @Override public void showBanner() { }
        @Override public void hideBanner() { }
        @Override public float getBannerHeight() { return 0; }

        // Offers are bought through billing, which is not reachable here.
        @Override public boolean hasOffer() { return false; }

        @Override
        public void logEvent(String name, Map<String, String> params) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> param : params.entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
            AnalyticsConnectorImpl.getInstance(new FirebaseApp(true, true), AndroidLauncher.this, new EventBus()).logEvent("app", name, bundle);
        }

        @Override
        public void rateApp() {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException noStore) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }

        /** Billing stand-in: no billing service answers, so there is nothing to buy. */
        @Override
        public void start(final PurchaseListener listener) {
            Gdx.app.postRunnable(() -> listener.onError(BILLING_UNAVAILABLE));
        }

        @Override
        public boolean isConnected() {
            NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return network != null && network.isConnected();
        }
    }
}
