package com.taobao.taopai.business.ut;

/**
 * UT events of the edit page's touch timelines.
 */
public class TouchTracker extends UtTrackerBase {

    public static final TouchTracker TRACKER = new TouchTracker();

    public TouchTracker() {
        super("Page_TaopaiEdit", "");
    }

    /**
     * The timeline found no view at its first visible position.
     */
    public void trackMissingHolder(int position) {
        send(createHitBuilder("MissingViewHolder").setProperty("position", String.valueOf(position)));
    }
}
