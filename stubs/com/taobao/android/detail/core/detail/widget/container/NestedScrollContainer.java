// Stand-in for the detail SDK's nested scroll container: the page view that scrolls
// its sections one after the other; here only its listener, which sections tell of their changes.
package com.taobao.android.detail.core.detail.widget.container;

public class NestedScrollContainer {

    /** Told by a section that it changed (obfuscated name a kept). */
    public interface a_2 {

        /**
         * @param scrollTargetChanged whether the section's inner scrolling view may have changed
         * @param child the section's handle, as the container gave it
         */
        void a(boolean scrollTargetChanged, c child);
    }

    /** The listener under its readable name: a section tells it that it changed. */
    public interface ScrollListener extends a_2 {
        default void onChildUpdated(boolean scrollTargetChanged, NestedScrollChild child) {
            a(scrollTargetChanged, child);
        }
    }
}
