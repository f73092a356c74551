// Stand-in for UT's hit builders: each builds the field map of one tracking record (page, event id, args).
package com.ut.mini;

import com.alibaba.analytics.core.model.LogField;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {

        protected final Map<String, String> mHit = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                mHit.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                mHit.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            mHit.put(LogField.EVENTID.toString(), "19999");
            mHit.put(LogField.ARG1.toString(), eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String pageName) {
            mHit.put(LogField.PAGE.toString(), pageName);
            return this;
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {

        public UTControlHitBuilder(String pageName, String controlName) {
            mHit.put(LogField.PAGE.toString(), pageName);
            mHit.put(LogField.EVENTID.toString(), "2101");
            mHit.put(LogField.ARG1.toString(), pageName + "_" + controlName);
        }

        /** A click on a control of no named page. */
        public UTControlHitBuilder(String controlName) {
            mHit.put(LogField.EVENTID.toString(), "2101");
            mHit.put(LogField.ARG1.toString(), controlName);
        }
    }
}
