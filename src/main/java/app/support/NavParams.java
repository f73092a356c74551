/*
 * Carries the display and action data for one navigation entry. Values are collected on
 * ParamsBuilder through chained setters, and build() copies them into a new NavParams. Because the
 * constructor is private, the builder is the only way to create an instance.
 */
package app.support;

import java.util.Map;

public class NavParams {

    public String type;

    public String title;

    public String subtitle;

    public String iconUrl;

    public String actionUrl;

    public String color;

    public String label;

    public String hint;

    public Map<String, String> extras;

    /**
     * Copies each builder field at build time. extras keeps the same map object, so later changes
     * to that map show through both the builder and every NavParams built from it.
     */
    private NavParams(ParamsBuilder paramsBuilder) {
        type = paramsBuilder.type;
        title = paramsBuilder.title;
        subtitle = paramsBuilder.subtitle;
        iconUrl = paramsBuilder.iconUrl;
        actionUrl = paramsBuilder.actionUrl;
        color = paramsBuilder.color;
        label = paramsBuilder.label;
        hint = paramsBuilder.hint;
        extras = paramsBuilder.extras;
    }

    public static class ParamsBuilder {

        /**
         * No setter exists for type, so it has to be assigned directly on the builder.
         */
        public String type;

        public String title;

        public String subtitle;

        public String iconUrl;

        public String actionUrl;

        public String color;

        public String label;

        public String hint;

        /**
         * Package-private, so code outside this package can only fill it through setExtras.
         */
        Map<String, String> extras;

        public ParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ParamsBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ParamsBuilder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * The backUrl argument fills actionUrl.
         */
        public ParamsBuilder setActionUrl(String backUrl) {
            this.actionUrl = backUrl;
            return this;
        }

        public ParamsBuilder setColor(String color) {
            this.color = color;
            return this;
        }

        public ParamsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ParamsBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public ParamsBuilder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call makes a new NavParams from the builder's current values, so one builder can
         * produce several instances.
         */
        public NavParams build() {
            return new NavParams(this);
        }
    }
}
