/*
 * Responds to any broadcast by posting a high-priority notification that opens AndroidLauncher,
 * passing a coin reward and the notification title and text as extras. It also starts that
 * activity right away. The same intent backs both the notification tap and the direct launch.
 */
package word.game.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import wow.guru.wordsofwonders.wordconnect.R;

public class Receiver extends BroadcastReceiver {

    public void showNotification(Context context) {
        Intent intent = new Intent(context, AndroidLauncher.class);
        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK
        // replaces any task the app already has.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("coins", 50);
        intent.putExtra("KEY_PUSH_MESSAGE_TITLE",context.getString(R.string.notification_title));
        intent.putExtra("KEY_PUSH_MESSAGE_TEXT",context.getString(R.string.notification_desc));

        PendingIntent pIntent;

        // From API 31 a PendingIntent must state whether it is mutable, so FLAG_MUTABLE is added
        // only there. Request code 0 with FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // matching PendingIntent.
        if (Build.VERSION.SDK_INT >= 31)
        {
            pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AndroidLauncher.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_desc));
        builder.setContentIntent(pIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, builder.build());

        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
    }
}
