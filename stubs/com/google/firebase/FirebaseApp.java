// Stand-in for Firebase's FirebaseApp: no Firebase project is reachable here; it keeps the
// application context for the push service stand-in.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        // Null before initializeApp here; Firebase throws instead.
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
