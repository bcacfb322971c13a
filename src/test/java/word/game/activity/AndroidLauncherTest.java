/*
 * These tests create AndroidLauncher with Robolectric and call setUp directly instead of going
 * through the activity's creation. Gdx.app is mocked so that posted runnables run immediately and
 * preferences come from the activity. The tests cover three areas: the reminder intent crediting
 * coins, the start-up work (notification channel, permission request, alarm), and the platform
 * services for analytics and interstitials. After each test the shared analytics connector is
 * cleared by reflection.
 */
package word.game.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.google.android.gms.internal.measurement.MeasurementService;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.level.GameScreen;
import app.services.Inventory;
import app.services.PlatformServices;
import m4.AnalyticsConnectorImpl;
import wow.guru.wordsofwonders.wordconnect.R;

/** AndroidLauncher's own start (setUp): libGDX's initialize() needs GL ES, which Robolectric lacks. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidLauncher launcher;

    private AndroidLauncher start(Intent intent) {
        // Robolectric's get() returns the activity without running any lifecycle callbacks.
        launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).get();
        launcher.setUp();
        return launcher;
    }

    /** The game's thread runs posted work at once; preferences are the launcher's. */
    @Before
    public void gdx() {
        com.badlogic.gdx.Application gdx = mock(com.badlogic.gdx.Application.class);
        // Running posted work inline means anything posted to the game thread is finished before
        // the call returns, so assertions can follow straight away.
        doAnswer(call -> { ((Runnable) call.getArgument(0)).run(); return null; }).when(gdx).postRunnable(any());
        // The lambda reads the launcher field at call time. Preferences can only be asked for
        // after start has assigned it; before that the field is null.
        when(gdx.getPreferences(anyString())).thenAnswer(call -> launcher.getPreferences((String) call.getArgument(0)));
        Gdx.app = gdx;
        Gdx.graphics = mock(Graphics.class);
    }

    /** AnalyticsConnectorImpl keeps one connector per class loader: the one made here must not outlive the test. */
    @After
    public void dropSharedConnector() throws Exception {
        // If the static field is renamed, getDeclaredField throws NoSuchFieldException, and every
        // test fails at teardown.
        Field shared = AnalyticsConnectorImpl.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    @Test
    public void reminderExtrasCreditTheCoinsAndReachTheFirstGameScreen() {
        new Receiver().onReceive(app, new Intent());
        // The intent that Receiver starts carries the coin and message extras, as ReceiverTest
        // shows, and the launcher is built from it.
        start(shadowOf(app).getNextStartedActivity());
        int before = Inventory.getCoins();
        GameScreen screen = mock(GameScreen.class);

        launcher.game.setScreen(screen);
        // A second screen is set so that the coin check at the end shows the 50 coins are credited
        // only once, not once per screen.
        launcher.game.setScreen(mock(GameScreen.class));

        assertEquals(before + 50, Inventory.getCoins());
        verify(screen).showNotification(before + 50, app.getString(R.string.notification_title), app.getString(R.string.notification_desc));
    }

    @Test
    public void plainStartShowsNoReminder() {
        start(new Intent(app, AndroidLauncher.class));
        int before = Inventory.getCoins();
        GameScreen screen = mock(GameScreen.class);

        launcher.game.setScreen(screen);

        assertEquals(before, Inventory.getCoins());
        verify(screen, never()).showNotification(anyInt(), any(), any());
    }

    @Test
    public void createsTheChannelAsksToNotifyAndSetsTheReminderForReceiver() {
        start(new Intent(app, AndroidLauncher.class));

        // Channel "1" is the channel that ReceiverTest expects the reminder notification to use.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("1"));
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
            shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        // The scheduled alarm's PendingIntent holds an intent aimed at Receiver.
        Intent reminder = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Receiver.class.getName(), reminder.getComponent().getClassName());
    }

    @Test
    public void servicesLogStartLevelAndShowTheLoadedInterstitial() {
        PlatformServices platform = start(new Intent(app, AndroidLauncher.class)).game.platform;

        platform.logEvent("start_level_en", Map.of("level", "3", "is_solved", "false"));
        assertTrue(MeasurementService.getInstance(null, null, null, null, null).getSdk().events.contains("start_level_en"));

        assertTrue(platform.isInterstitialReady());
        Runnable afterAd = mock(Runnable.class);
        platform.showInterstitial(afterAd);
        // The callback passed to showInterstitial has run by the time the call returns, and the
        // platform reports an interstitial ready again right after.
        verify(afterAd).run();
        assertTrue(platform.isInterstitialReady());
    }
}
