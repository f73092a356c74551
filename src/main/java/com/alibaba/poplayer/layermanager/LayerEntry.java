package com.alibaba.poplayer.layermanager;

import android.view.View;

/**
 * One layer at a level: the request it shows, or a view given without one.
 */
public class LayerEntry {

    private final int level;
    private PopRequest request;
    private View view;

    public LayerEntry(int level, PopRequest request, View view) {
        this.level = level;
        this.request = request;
        this.view = view;
    }

    public int getLevel() {
        return level;
    }

    public PopRequest getRequest() {
        return request;
    }

    public boolean hasRequest() {
        return request != null;
    }

    public View getView() {
        return view;
    }

    /** The layer is done: its request is released and the entry holds nothing more. */
    public void release() {
        if (request != null) {
            request.release();
        }
        request = null;
        view = null;
    }
}
