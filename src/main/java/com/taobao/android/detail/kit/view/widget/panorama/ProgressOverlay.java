/*
 * Wraps a progress bar and a text progress view that are inflated lazily from one layout into the
 * parent and shown together. The two setters check for null, so they do nothing until
 * ensureInflated has run. Both views start hidden; setProgress shows both at the given value, and
 * hide hides both without removing them.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.taobao.android.detail.kit.R;

/**
 * <p/>
 * 对ProgressBar/{@link TextProgressView}的包装类.<br/>
 * <p/>
 */
public class ProgressOverlay {

    private Context context;
    private ProgressBar progressBar;
    private TextProgressView progressText;

    private ViewGroup parent;

    /**
     * Set only by ensureInflated, so the layout is added to the parent at most once.
     */
    private boolean inflated;

    public ProgressOverlay(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();
    }

    public void ensureInflated() {
        if (!inflated) {
            // The layout is inflated without attaching, then added by hand and brought to the
            // front so it draws above children the parent already holds.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.taodetail_panoramaview, parent, false);
            progressBar = (ProgressBar)view.findViewById(R.id.detail_header_progress_bar);
            progressText = (TextProgressView)view.findViewById(R.id.detail_header_progress_text);
            parent.addView(view);
            view.bringToFront();
            inflated = true;
            // Both views stay hidden until the first setProgress call.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progressText != null) {
            progressText.setProgress(progress);
            progressText.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
    }
}
