// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config): fetch status.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /** -1 until the first fetch. */
    long getFetchTimeMillis();
}
