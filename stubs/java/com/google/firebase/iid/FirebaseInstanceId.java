// Stand-in for Firebase instance id (obfuscated names: a() is getInstance, d() the token): a random token made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId s_instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId a() {
        return s_instance;
    }

    public String d() {
        return token;
    }
}
