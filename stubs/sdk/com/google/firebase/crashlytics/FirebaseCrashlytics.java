// Stand-in for the Firebase Crashlytics SDK (com.google.firebase:firebase-crashlytics), which no
// registry here serves: a no-op recorder that writes the exception to the log only.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded", throwable);
    }
}
