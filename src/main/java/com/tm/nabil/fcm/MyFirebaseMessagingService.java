/*
 * Handles incoming push data messages by storing each in the local inbox table and posting a
 * system notification. The body, title and mt keys fill a MyNotification, stamped with the
 * device's current time. Tapping the notification opens MainActivity with that object as the
 * my_noti extra.
 */
package com.tm.nabil.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tm.nabil.MainActivity;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.db.DBHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Four-digit year, month and day with slashes, then a 24-hour time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        System.out.println("MMMMMMMMMMMMMMMMMMMMMMMM");
        // Messages with no data payload are neither stored nor shown.
        if (remoteMessage.getData().size() > 0) {
            Calendar cal = Calendar.getInstance();

            MyNotification mn = new MyNotification();
            mn.setBody(remoteMessage.getData().get("body"));
            mn.setTitle(remoteMessage.getData().get("title"));
            mn.setMsgType(remoteMessage.getData().get("mt"));
            mn.setDate(dateFormat.format(cal.getTime()));

            DBHandler db = new DBHandler(App.getInstance().getApplicationContext());
            // The inbox row holds title, body and date; the mt value travels only on the
            // notification object.
            db.addInbox(mn.getTitle(), mn.getBody(), mn.getDate());
            //call the function that creates and sends a notification
            sendNotification(mn);
        }

    }


    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(MyNotification mn) {


        // 0 to 9999, used as both the notification id and the PendingIntent request code, so each
        // notification keeps its own intent and extra.
        int random = new Random().nextInt(10000);
        mn.setNotificationRandomID(random);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("my_noti", mn);
        // If MainActivity is already on top, it gets the intent through onNewIntent rather than as
        // a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, random, intent,
                0);

        int icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.logo : R.mipmap.logo;

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setTicker(getResources().getString(R.string.app_name))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(icon)
                        .setAutoCancel(true)
                        .setContentTitle(mn.getTitle())
                        .setContentText(mn.getBody());

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(random, mBuilder.build());
    }
}
