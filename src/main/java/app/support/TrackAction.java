/*
 * One step in a page's singly linked list of user actions; toString renders this action and every
 * later one as " - name:extra" segments, leaving out ":extra" when extra is empty.
 */
package app.support;

import android.text.TextUtils;

public class TrackAction {
    public TrackPage page;
    public String name;
    public String extra;
    public TrackAction next;

    /**
     * Returns this so creating and filling an action can be chained.
     */
    public TrackAction set(TrackPage trackPage, String name, String extra) {
        this.page = trackPage;
        this.name = name;
        this.extra = extra;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" - " + name);
        if (!TextUtils.isEmpty(extra)) {
            builder.append(":" + extra);
        }
        // Recursion appends the rest of the chain, e.g. "a" then "b" with extra "x" gives " - a -
        // b:x".
        if (next != null) {
            builder.append(next.toString());
        }
        return builder.toString();
    }
}
