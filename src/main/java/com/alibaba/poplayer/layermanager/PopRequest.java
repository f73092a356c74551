package com.alibaba.poplayer.layermanager;

import android.view.View;

import java.util.UUID;

/**
 * A request for a layer: its trace id, and the view that shows it once it has one.
 */
public class PopRequest {

    private final String traceId = UUID.randomUUID().toString();
    private View view;
    private boolean released;

    public String getTraceId() {
        return traceId;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** A layer request always shows in a view. */
    public boolean requiresView() {
        return true;
    }

    public boolean isValid() {
        return !released;
    }

    public void release() {
        released = true;
        view = null;
    }
}
