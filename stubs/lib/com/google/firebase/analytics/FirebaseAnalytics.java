// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): only the members the app
// calls. The real SDK needs the app's Google services configuration, which this project lacks, and
// keeps its event queue in SQLite. This one writes each event, with its parameters, to the Android
// log under the tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) for (String key : params.keySet()) values.put(key, params.get(key));
        Log.i("FA", name + " " + values);
    }
}
