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
}
