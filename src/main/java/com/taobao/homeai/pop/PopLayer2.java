package com.taobao.homeai.pop;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer shown over the activity's content: the content layout is inflated into the window's
 * content frame at the given height and gravity.
 */
public class PopLayer2 {

    public interface OnViewCreatedListener {
        void onViewCreated(@NonNull PopLayer2 popLayer);
    }

    protected final Activity activity;
    private int contentLayout;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private int gravity;
    private View contentView;
    private OnViewCreatedListener onViewCreatedListener;

    public PopLayer2(Activity activity) {
        this.activity = activity;
    }

    public PopLayer2 setContentLayout(int layoutId) {
        this.contentLayout = layoutId;
        return this;
    }

    public PopLayer2 setHeight(int height) {
        this.height = height;
        return this;
    }

    public PopLayer2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopLayer2 setOnViewCreatedListener(OnViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
        return this;
    }

    public void show(boolean animate) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null || isShowing()) {
            return;
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(contentLayout, root, false);
            if (onViewCreatedListener != null) {
                onViewCreatedListener.onViewCreated(this);
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity);
        root.addView(contentView, lp);
    }

    public boolean isShowing() {
        return contentView != null && contentView.getParent() != null;
    }

    public <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /**
     * Takes the layer off the window; it can be shown again.
     */
    public void hide(boolean animate) {
        if (isShowing()) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    public void dismiss() {
        hide(false);
        contentView = null;
    }
}
