package com.taobao.android.detail.sdk.event.params;

public class TextFlagParams {
    public boolean selected;
    public String label;
    public String tip;

    public TextFlagParams(String label, boolean selected) {
        this.selected = selected;
        this.label = label;
    }

    /**
     * Delegates first so label and selected are set. With the two-argument form, tip stays null.
     */
    public TextFlagParams(String label, boolean selected, String tip) {
        this(label, selected);
        this.tip = tip;
    }

    /** The items the flag's page lists (the rights row's detail items), or null. */
    public java.util.List<?> items;

    public TextFlagParams(String label, boolean selected, java.util.List<?> items) {
        this(label, selected);
        this.items = items;
    }
}
