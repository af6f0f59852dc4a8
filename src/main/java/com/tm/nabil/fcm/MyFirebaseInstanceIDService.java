package com.tm.nabil.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tm.nabil.application.App;
import com.tm.nabil.util.AsyncHttpTask;

import java.util.HashMap;

/**
 * Sends each new or refreshed messaging token to the app server.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token itself is not written to the log.
        Log.d(TAG, "Refreshed token received");

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the token to the back end and remembers that it was sent.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Action "13" with device_type "1" registers this token; there is no response callback, so
        // failures go unnoticed.
        HashMap<String, String> data = new HashMap<>();
        data.put("action", "13");
        data.put("device_token", token);
        data.put("device_type", "1");
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, null, null);
        asyncHttpPost.execute();
        // The flag is set as soon as the request starts, without waiting for a reply from the
        // server.
        App.getInstance().getPreferences().edit().putBoolean("tm.nabil.token_sent", true).apply();


    }
}
