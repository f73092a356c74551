/*
 * Immutable-looking record of a title, a count, a summary, an extras map and a source, assembled
 * through the nested Builder. Callers chain setters on a Builder and finish with build(), which
 * copies the builder's current field values into a new instance.
 */
package app.support;

import java.util.Map;

public class CountedInfo {

    public String title;
    public int count;
    public String summary;
    public Map<String, String> extras;

    public String source;

    /**
     * Copies references as they stand; extras and source have no builder setter, so they stay null
     * unless code in this package assigns the builder fields directly.
     */
    private CountedInfo(Builder builder) {
        this.title = builder.title;
        this.count = builder.count;
        this.summary = builder.summary;
        this.extras = builder.extras;
        this.source = builder.source;
    }

    public static class Builder {

        String title;
        int count;
        String summary;
        Map<String, String> extras;

        String source;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current state, so one builder can yield
         * several instances.
         */
        public CountedInfo build() {
            return new CountedInfo(this);
        }
    }
}
