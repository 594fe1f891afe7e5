package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: keeps its tracking id ("&tid") and its switches as
 * settings that get(key) reads. It sends nothing.
 */
public class Tracker {
    private final Map<String, String> settings = new HashMap<>();

    Tracker(String trackingId) {
        settings.put("&tid", trackingId);
    }

    public String get(String key) {
        return settings.get(key);
    }

    /**
     * Only recorded here; the real tracker catches uncaught exceptions.
     */
    public void enableExceptionReporting(boolean enable) {
        settings.put("exceptionReporting", String.valueOf(enable));
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        settings.put("&ate", String.valueOf(enable));
    }

    public void enableAutoActivityTracking(boolean enable) {
        settings.put("autoActivityTracking", String.valueOf(enable));
    }
}
