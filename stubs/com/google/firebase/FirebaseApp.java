package com.google.firebase;

import android.content.Context;

// Stand-in for com.google.firebase.FirebaseApp of Firebase (firebase-common), which the registry
// does not serve: the default app, made by FirebaseInitProvider when the app process starts.
public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    // Each start of the app replaces the default app.
    public static synchronized FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp();
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: declare "
                    + "com.google.firebase.provider.FirebaseInitProvider in the manifest");
        }
        return defaultApp;
    }
}
