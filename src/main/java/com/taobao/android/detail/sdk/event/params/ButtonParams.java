/*
 * Holds the title, subtitle, hint, url and click handler for one button. Callers set values on a
 * Builder through its chained with-methods and then call build(), which copies each Builder field
 * into a new ButtonParams.
 */
package com.taobao.android.detail.sdk.event.params;

import android.view.View;

public class ButtonParams {
    public String             title;
    public String             subtitle;
    public String             hint;
    public String             url;
    public View.OnClickListener clickListener;

    /**
     * This constructor is private, so build() is the only way to create an instance. Reassigning
     * Builder fields after build() does not change an instance that was already built.
     */
    private ButtonParams(Builder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.hint = builder.hint;
        this.url = builder.url;
        this.clickListener = builder.clickListener;
    }

    public static class Builder {
        public String             title;
        public String             subtitle;
        public String             hint;
        public String             url;
        public View.OnClickListener clickListener;

        /**
         * Each with-method sets one field and returns the same Builder, so calls can be chained.
         * Any field never set stays null.
         */
        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder withClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ButtonParams build() {
            return new ButtonParams(this);
        }
    }
}
