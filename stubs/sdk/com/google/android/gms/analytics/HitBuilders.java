// Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders), not the real SDK.
// Written from the app's calls: an event builder whose build() gives the hit as a map with the keys
// "type" ("event"), "category", "action", "label" and "value" (only the fields that were set).
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> mFields = new LinkedHashMap<>();

        public EventBuilder() {
            mFields.put("type", "event");
        }

        public EventBuilder setCategory(final String category) {
            mFields.put("category", category);
            return this;
        }

        public EventBuilder setAction(final String action) {
            mFields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(final String label) {
            mFields.put("label", label);
            return this;
        }

        public EventBuilder setValue(final long value) {
            mFields.put("value", String.valueOf(value));
            return this;
        }

        /** The hit as a new map; later changes to the builder do not change it. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(mFields);
        }
    }
}
