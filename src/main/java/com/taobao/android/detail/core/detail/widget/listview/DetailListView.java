package com.taobao.android.detail.core.detail.widget.listview;

import android.content.Context;
import android.widget.ListView;

/**
 * The detail page's list of sections.
 */
public class DetailListView extends ListView {

    /** Told as the detail list scrolls; its kinds (such as the stay tracking) add what they hear. */
    public interface OnDetailScrollListener {
    }

    public DetailListView(Context context) {
        super(context);
    }

    /** Back to the top, before a new adapter is set. */
    public void reset() {
        setSelection(0);
    }
}
