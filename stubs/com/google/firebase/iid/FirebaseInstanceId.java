// Stand-in for Firebase Instance ID (push service not rebuilt): hands out one made-up push token per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
