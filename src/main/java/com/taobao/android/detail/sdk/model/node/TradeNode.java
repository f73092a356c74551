package com.taobao.android.detail.sdk.model.node;

/**
 * The detail data's trade node, with the hint banner shown above the bottom bar.
 */
public class TradeNode {

    /** The hint banner: its text and sub-text, background colour and an optional button (eventId "open_url" opens url). */
    public static class HintBanner {
        public String text;
        public String subText;
        public String bgColor;
        public String buttonText;
        public String eventId;
        public String url;
    }
}
