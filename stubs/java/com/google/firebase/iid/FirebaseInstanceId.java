// Stand-in for Firebase's FirebaseInstanceId, which no registry here serves: one stable token per
// installation of the process, as the messaging service would hand out.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase may return null before a token exists.
     */
    public String getToken() {
        return token;
    }
}
