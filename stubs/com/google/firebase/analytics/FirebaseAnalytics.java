/*
 * Stand-in for Firebase Analytics (an outside service): it records the user id, user properties and
 * events it is given, and logs them; nothing leaves the device.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private String userId;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, unlike Firebase, which uses it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String id) {
        userId = id;
        System.out.println("firebase: setUserId " + id);
    }

    public synchronized void setUserProperty(String name, String value) {
        // A null value is kept here; Firebase removes the property then, and ignores reserved or
        // over-long names.
        userProperties.put(name, value);
        System.out.println("firebase: setUserProperty " + name + "=" + value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        String event = name + " " + (params == null ? "{}" : params.toString());
        events.add(event);
        System.out.println("firebase: logEvent " + event);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
