// Stand-in for Firebase Cloud Messaging's client: the push token is made once per install and kept.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final SharedPreferences prefs;

    private FirebaseMessaging(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_messaging", 0));
    }

    public Task<String> getToken() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        // Returns an already-finished task holding a local UUID, where Firebase fetches the token
        // from its servers.
        return Tasks.forResult(token);
    }
}
