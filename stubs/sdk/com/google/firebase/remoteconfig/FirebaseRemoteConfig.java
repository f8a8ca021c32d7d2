// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no registry
// here serves. There is no server: the values are the defaults the app sets, and fetchAndActivate
// completes successfully offline, activating those defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private long fetchTimeMillis = -1L;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Values are kept as strings, as the getters convert them on each read. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() != null) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** The "fetch" records its time and activates the defaults; true when the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        fetchTimeMillis = System.currentTimeMillis();
        boolean changed = !active.equals(defaults);
        active.clear();
        active.putAll(defaults);
        return Tasks.forResult(changed);
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final long time = fetchTimeMillis;
        return () -> time;
    }

    private synchronized String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public String getString(String key) {
        String v = value(key);
        return v != null ? v : DEFAULT_VALUE_FOR_STRING;
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        if (v == null) return DEFAULT_VALUE_FOR_BOOLEAN;
        if (TRUE.matcher(v).matches()) return true;
        if (FALSE.matcher(v).matches()) return false;
        throw new IllegalArgumentException("[Value: " + v + "] cannot be interpreted as a boolean.");
    }

    public long getLong(String key) {
        String v = value(key);
        if (v == null) return DEFAULT_VALUE_FOR_LONG;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + v + "] cannot be converted to a long.", e);
        }
    }
}
