/*
 * Base of the popups drawn as a full-window FrameLayout added to the activity's decor view. show
 * builds the content once, notifies the listener before and after adding itself to the decor, and
 * dismiss notifies around its removal. The content is made clickable so taps on it stay there,
 * while taps on the uncovered area reach this view's own click listener.
 */
package com.taobao.tphome.common.uikit.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;

import app.support.PopupListener;

/**
 * A popup laid over the activity's window. Its content comes from getImplLayoutId, inflated on the
 * first show, after which onCreate runs. With an anchor and PopupPosition.Bottom it covers the
 * window below the anchor; a tap outside the content dismisses it.
 */
public class BasePopupView extends FrameLayout {
    protected View attachView;
    protected PopupPosition position;
    protected PopupListener listener;
    private View contentView;
    /** Set once the content is inflated and onCreate has run. */
    protected boolean isCreated;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public int getImplLayoutId() {
        return 0;
    }

    public void onCreate() {
    }

    public void setAttachView(View attachView) {
        this.attachView = attachView;
    }

    public void setPosition(PopupPosition position) {
        this.position = position;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        // Without an activity there is no window to add to, so show does nothing.
        Activity activity = findActivity(attachView != null ? attachView.getContext() : getContext());
        if (activity == null) {
            return this;
        }
        if (contentView == null) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                // Inflating with this as parent gives the content FrameLayout layout params;
                // attachToRoot is false, so addView adds it exactly once.
                contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                contentView.setClickable(true);
                addView(contentView);
            }
            // onCreate runs even when getImplLayoutId is 0 and nothing was inflated.
            onCreate();
            isCreated = true;
        }
        if (listener != null) {
            listener.onBeforeShow(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (attachView != null && position == PopupPosition.Bottom) {
            int[] location = new int[2];
            attachView.getLocationInWindow(location);
            // The top edge sits at the anchor's bottom in window coordinates: an anchor at y 200
            // and 44 high gives a top margin of 244.
            params.topMargin = location[1] + attachView.getHeight();
        }
        decor.addView(this, params);
        showing = true;
        if (listener != null) {
            listener.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        if (listener != null) {
            listener.onBeforeDismiss(this);
        }
        // showing is cleared before removal, so a dismiss called again from onDismiss returns at
        // once.
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public void destroy() {
        dismiss();
        // The listener is dropped only after dismiss, so it still gets that dismiss's callbacks.
        listener = null;
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is checked before unwrapping; a context that
        // is no wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
