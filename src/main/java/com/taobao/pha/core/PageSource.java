package com.taobao.pha.core;

import android.content.Context;

/**
 * The source of a PHA page, keyed by the page hash (the intent's data string): the page info the
 * runtime hands to the screen that shows it.
 */
public class PageSource {

    private final Context context;
    private final PageInfo pageInfo;

    public PageSource(Context context, String pageHash) {
        this.context = context;
        this.pageInfo = new PageInfo(pageHash);
    }

    public Context getContext() {
        return context;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
