/*
 * Pushes test messages through the messaging service, then checks the inbox rows, the posted
 * notifications and the screens that open from them. push turns alternating keys and values into
 * the extras of one intent and starts a new service with it. Tests then read the stored rows
 * through DBHandler, the posted notifications through the NotificationManager shadow, and the
 * intent each one fires. The last test starts the instance ID service and checks the request it
 * sends and the preference flag it leaves.
 */
package com.tm.nabil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tm.nabil.application.App;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.fcm.MyFirebaseInstanceIDService;
import com.tm.nabil.fcm.MyFirebaseMessagingService;
import com.tm.nabil.fcm.MyNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages, the inbox and the device token, with the Firebase stand-ins.
 */
public class PushTest extends AppTest {

    /**
     * Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
     * when the last key looks for its value; push() with no arguments sends a message with no
     * extras.
     */
    private static void push(String... data) {
        Intent message = new Intent();
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushIsStoredNotifiedAndItsTapOpensTheInbox() throws Exception {
        // A message with no extras must leave both the inbox and the tray empty, so the checks
        // below can use index 0 knowing it is the second push.
        push();
        assertEquals(0, new DBHandler(App.getInstance()).getInbox().size());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        push("title", "Offer", "body", "Two for one", "mt", "1");
        assertEquals("Two for one", new DBHandler(App.getInstance()).getInbox().get(0).getBody());
        // The date is checked only for its shape of a four-digit group, then two-digit groups
        // split by slashes, a space and colons, because its digits come from the clock when the
        // message is stored.
        assertTrue(new DBHandler(App.getInstance()).getInbox().get(0).getDate().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Offer", shadowOf(shown).getContentTitle().toString());
        // The PendingIntent shadow keeps the Intent it was made from, so the extra that a tap
        // delivers can be read without tapping.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("Offer", ((MyNotification) tap.getSerializableExtra("my_noti")).getTitle());

        // Opening MainActivity with the tap intent and draining queued tasks must lead it to start
        // NotificationsActivity, whose name the intent from next(main) has to carry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitForTasks();
        assertEquals(NotificationsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void inboxListsNewestFirstRefreshesAndClearsNotifications() throws Exception {
        NotificationsActivity empty = start(NotificationsActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_results_found).getVisibility());

        push("title", "First", "body", "a", "mt", "1");
        push("title", "Second", "body", "b", "mt", "1");
        // Started after both pushes, this screen must list both and cancel every posted
        // notification, which the next line checks.
        NotificationsActivity inbox = start(NotificationsActivity.class);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recyclerview);
        // Row 0 holds the second push, so the list shows the newest message first.
        assertEquals("Second", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // The row is written straight to the database, not pushed, so only the refresh below can
        // bring it into the list.
        new DBHandler(inbox).addInbox("Third", "c", "2026/12/12 10:00:00");
        CatalogueTest.pullToRefresh((SwipeRefreshLayout) inbox.findViewById(R.id.swiperefresh));
        list = (RecyclerView) inbox.findViewById(R.id.recyclerview);
        // Three rows are the two pushes plus the row added directly.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Third", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refreshedTokenIsSentToTheService() throws Exception {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        waitForTasks();
        assertEquals("13", service.kept.get(0).get("action"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), service.kept.get(0).get("device_token"));
        assertTrue(App.getInstance().getPreferences().getBoolean("tm.nabil.token_sent", false));
    }
}
