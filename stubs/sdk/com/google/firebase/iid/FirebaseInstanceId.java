// Stand-in for Firebase instance id (not served here): one random token per installation.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Held in memory only; Firebase persists its token.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
