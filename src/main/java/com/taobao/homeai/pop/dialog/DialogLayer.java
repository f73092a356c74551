/*
 * Wraps PopLayer2's content in a ContainerLayout with a dim background, which becomes the layer's
 * view, then binds the tap-outside, dismiss-view and back-key handling to it once the view is
 * created. The constructor calls init, so callers only configure and show. outsideDismiss and
 * backDismiss are read when the event happens, while dismissViewIds are read when the view is
 * created.
 */
package com.taobao.homeai.pop.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.homeai.pop.PopLayer2;

/**
 * A dialog layer: its content layout over a dimmed frame. A tap on the frame outside the content,
 * the back key and a tap on one of the dismiss views close it, each unless switched off.
 */
public class DialogLayer extends PopLayer2 {
    /**
     * Changes to these two flags take effect even while the dialog is showing. dismissViewIds must
     * be set before show to be bound.
     */
    private boolean outsideDismiss = true;
    private boolean backDismiss = true;
    private int[] dismissViewIds = new int[0];

    public DialogLayer(@NonNull Activity activity) {
        super(activity);
        // Calling init here means the holders exist before any setter or show is called.
        init();
    }

    @Override
    public DialogLayer setContentLayout(int layoutId) {
        super.setContentLayout(layoutId);
        return this;
    }

    public DialogLayer asCenterDialog() {
        // The content wraps its height and is centered. Without this call it fills the container,
        // because the defaults are MATCH_PARENT height and gravity 0.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        return this;
    }

    public DialogLayer setOutsideDismiss(boolean outsideDismiss) {
        this.outsideDismiss = outsideDismiss;
        return this;
    }

    public DialogLayer setBackDismiss(boolean backDismiss) {
        this.backDismiss = backDismiss;
        return this;
    }

    public DialogLayer setDismissViewIds(int[] ids) {
        this.dismissViewIds = ids;
        return this;
    }

    /** The content goes into a dimmed ContainerLayout, which becomes the layer's view. */
    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = getLayerHolder().getRootViewOrNull();
        // On later shows the root is already the container; returning it avoids wrapping it a
        // second time.
        if (root instanceof ContainerLayout) {
            return root;
        }
        // super inflates the content and stores it as the layer's root; the container replaces it
        // below. The PopHolder keeps the inner content, so PopLayer2's click wiring binds to the
        // content, not the frame.
        View content = super.onCreateView(inflater, parent);
        // The clickable content takes taps inside it, so they never reach the container's
        // outside-dismiss listener.
        content.setClickable(true);
        ContainerLayout container = new ContainerLayout(parent.getContext());
        // This ARGB value is black at alpha 0x99 out of 0xFF.
        container.setBackgroundColor(0x99000000);
        container.addView(content);
        getLayerHolder().setRootView(container);
        return container;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        View container = getViewOrNull();
        // Since the content consumes its own taps, this listener sees only taps on the dim area
        // around it.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outsideDismiss) {
                    dismiss();
                }
            }
        });
        for (int id : dismissViewIds) {
            // findView searches from the container, and ids not found are skipped. These listeners
            // are set after PopLayer2's, so they replace any PopLayer2 click entry on the same
            // view.
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
        // The container must hold focus for key events to reach its OnKeyListener.
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys pass through. Back is consumed on both down and up, and dismissal
                // happens only on up, so one press closes the dialog once; with backDismiss false,
                // back is swallowed and does nothing.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (backDismiss && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
