package com.google.firebase;

import android.content.Context;

// Stand-in for com.google.firebase.FirebaseApp of Firebase (firebase-common), which the registry
// does not serve: the default app only holds the application context, which
// FirebaseInitProvider hands over when the app process starts.
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    // Each start of the app replaces the default app, so it never keeps an old context.
    public static synchronized FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: declare "
                    + "com.google.firebase.provider.FirebaseInitProvider in the manifest");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
