/*
 * Stand-in for the outside analytics and attribution services the trackers hand their events to
 * (the event-analytics service and the attribution service). It records every event it is given, in
 * order, and logs it; nothing leaves the device.
 */
package org.standin.analytics;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AnalyticsService {
    /** One recorded event. */
    public static final class Record {
        public final String service;
        public final String eventId;
        public final Map<String, ?> properties;

        Record(String service, String eventId, Map<String, ?> properties) {
            this.service = service;
            this.eventId = eventId;
            this.properties = properties == null ? Collections.<String, Object>emptyMap() : new TreeMap<>(properties);
        }

        @Override
        public String toString() {
            return service + " " + eventId + " " + properties;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();
    private static int flushed;

    private AnalyticsService() {
    }

    public static synchronized void track(String service, String eventId, Map<String, ?> properties) {
        Record record = new Record(service, eventId, properties);
        RECORDS.add(record);
        System.out.println("analytics: " + record);
    }

    /** Sends what was tracked so far; here it only marks it as sent. */
    public static synchronized void flush() {
        flushed = RECORDS.size();
    }

    public static synchronized List<Record> records() {
        return new ArrayList<>(RECORDS);
    }

    public static synchronized int flushedCount() {
        return flushed;
    }
}
