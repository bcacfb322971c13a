/*
 * This test calls Receiver.onReceive directly, then reads Robolectric's shadow NotificationManager
 * and its queue of started activities. It checks the posted notification's channel, icon, title
 * and text, and that the launcher is started with the coin and message extras.
 */
package word.game.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wow.guru.wordsofwonders.wordconnect.R;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    @Test
    public void reminderPostsTheNotificationAndOpensTheGameWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is only instantiated, never created. It is used just to create channel "1",
        // which the posted notification names.
        Robolectric.buildActivity(AndroidLauncher.class).get().createChannel();

        new Receiver().onReceive(app, new Intent());

        // The shadow looks notifications up by id with no tag, so the reminder must be posted with
        // id 0.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("1", posted.getChannelId());
        assertEquals(R.drawable.ic_notif, posted.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.notification_title), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_desc), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes the check fail if the coins extra is missing. The 50 coins are
        // the amount AndroidLauncherTest sees credited.
        assertEquals(50, started.getIntExtra("coins", 0));
        assertEquals(app.getString(R.string.notification_title), started.getStringExtra("KEY_PUSH_MESSAGE_TITLE"));
        assertEquals(app.getString(R.string.notification_desc), started.getStringExtra("KEY_PUSH_MESSAGE_TEXT"));
    }
}
