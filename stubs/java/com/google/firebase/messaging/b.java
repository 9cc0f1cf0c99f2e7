// Stand-in for Firebase Cloud Messaging's RemoteMessage notification part (obfuscated name b): a() is the title, b() the body.
package com.google.firebase.messaging;

public class b {
    private final String title;
    private final String body;

    public b(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String a() {
        return title;
    }

    public String b() {
        return body;
    }
}
