/*
 * Display label data: key, type, text, url, hint, icon, color, label text and an extras map, built
 * through the nested Builder. Callers chain setters and call build(), which copies the builder
 * fields into a new LabelInfo.
 */
package app.support;

import java.util.Map;

public class LabelInfo {

    public String key;
    public String type;
    public String text;
    public String url;
    public String hint;
    public String icon;
    public String color;

    public String label;
    public Map<String, String> extras;

    /**
     * Plain reference copy: the extras map is not duplicated, so a LabelInfo and its builder, or
     * two LabelInfo objects built from one builder, share the same map and see each other's
     * changes to it.
     */
    private LabelInfo(Builder builder) {
        this.key = builder.key;
        this.type = builder.type;
        this.text = builder.text;
        this.url = builder.url;
        this.hint = builder.hint;
        this.icon = builder.icon;
        this.color = builder.color;
        this.label = builder.label;
        this.extras = builder.extras;
    }

    /**
     * Fields are public except extras, so url, for which there is no setter, can still be set by
     * assigning it directly before build().
     */
    public static class Builder {

        public String key;
        public String type;
        public String text;
        public String url;
        public String hint;
        public String icon;
        public String color;
        public String label;
        Map<String, String> extras;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public LabelInfo build() {
            return new LabelInfo(this);
        }
    }
}
