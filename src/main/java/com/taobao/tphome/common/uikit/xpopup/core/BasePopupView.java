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
 * A popup laid over its activity's window. Its content comes from getImplLayoutId(); with
 * PopupPosition.Bottom the popup covers the window below the anchor, so the anchor's row stays
 * usable. onCreate runs once, after the content is first attached.
 */
public abstract class BasePopupView extends FrameLayout {
    public View anchor;
    public PopupPosition position;
    public PopupListener listener;
    public boolean dismissOnTouchOutside;
    public long animationDuration;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    public int getImplLayoutId() {
        return 0;
    }

    public void onCreate() {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null) {
            return this;
        }
        if (!created && getImplLayoutId() != 0) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // the content takes its own taps, so only the shade around it counts as outside
            content.setClickable(true);
            addView(content);
        }
        if (listener != null) {
            listener.onBeforeShow(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (anchor != null && position == PopupPosition.Bottom) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            params.topMargin = location[1] + anchor.getHeight();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, params);
        showing = true;
        if (!created) {
            created = true;
            onCreate();
        }
        setAlpha(0f);
        animate().alpha(1f).setDuration(animationDuration);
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
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
