/*
 * Gives FrameLayer an optional inflated content layout, a PopHolder, a PopConfig and an
 * EventHelper (all created in init), and click wiring that runs each time the view is created.
 * onCreateView inflates the content layout into the layer holder once, lets FrameLayer return that
 * stored root, and mirrors it into the PopHolder. onViewCreated then calls the view-created
 * listener and binds clicks on the PopHolder's content view and on views found by id.
 * setContentLayout, setHeight and setGravity must be called before the first show, because the
 * layout is inflated only once.
 */
package com.taobao.homeai.pop;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame layer that takes clicks: a click on its content view (or on the views whose ids a click
 * listener names) reaches the pop click listeners.
 */
public class PopLayer2 extends FrameLayer {

    public interface OnPopClickListener {
        void onPopClick(@NonNull PopLayer2 popLayer, @NonNull View view);
    }

    public interface PopClickListener {
        void onClick(@NonNull PopLayer2 popLayer, @NonNull View view);
    }

    public interface OnViewCreatedListener {
        void onViewCreated(@NonNull PopLayer2 popLayer);
    }

    public static class PopHolder extends LayerHolder {
    }

    public static class PopConfig extends LayerConfig {
    }

    /** Binds the layer's touch handling; the base binds nothing. */
    public static class EventHelper {
    }

    private PopHolder popHolder;
    private PopConfig popConfig;
    private EventHelper eventHelper;
    private OnPopClickListener onPopClickListener;
    /**
     * Each entry is {PopClickListener, int[] ids}, kept in the order added. An entry added after a
     * show is bound the next time onViewCreated runs.
     */
    private final List<Object[]> clickListeners = new ArrayList<>();
    /**
     * 0 means no layout; the layer then gets FrameLayer's empty frame.
     */
    private int contentLayout;
    /**
     * Together with gravity (default 0), this becomes the inflated root's layout params.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private int gravity;
    private OnViewCreatedListener onViewCreatedListener;

    public PopLayer2(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        popHolder = createPopHolder();
        popConfig = createPopConfig();
        // This runs after super.init, so the FrameLayer holder and config already exist when these
        // are made.
        eventHelper = createEventHelper();
    }

    @NonNull
    public PopHolder createPopHolder() {
        return new PopHolder();
    }

    @NonNull
    public PopHolder getPopHolder() {
        return popHolder;
    }

    @NonNull
    public PopConfig createPopConfig() {
        return new PopConfig();
    }

    @NonNull
    public PopConfig getPopConfig() {
        return popConfig;
    }

    @NonNull
    public EventHelper createEventHelper() {
        return new EventHelper();
    }

    @NonNull
    public EventHelper getEventHelper() {
        return eventHelper;
    }

    public void setOnPopClickListener(@Nullable OnPopClickListener listener) {
        this.onPopClickListener = listener;
    }

    /** listener hears clicks on the views with these ids, or on the content view when none is given. */
    public void addClickListener(@NonNull PopClickListener listener, int[] ids) {
        // ids must be non-null, because onViewCreated reads its length. Pass an empty array to
        // hear the content view.
        clickListeners.add(new Object[]{listener, ids});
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
        show();
    }

    /**
     * Returns null before the first show. The cast to T is unchecked, so a wrong type fails where
     * the result is used.
     */
    public <T extends View> T findView(int id) {
        View root = getViewOrNull();
        return root == null ? null : (T) root.findViewById(id);
    }

    /** With a content layout, the layer's view is that layout at the set height and gravity. */
    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflation happens only when a layout is set and no root exists yet, so later shows reuse
        // the view. attachToRoot is false because PopLayer.show adds the view itself.
        if (contentLayout != 0 && getLayerHolder().getRootViewOrNull() == null) {
            View root = inflater.inflate(contentLayout, parent, false);
            // The root takes the full width, with the height and gravity from the setters; for
            // example, DialogLayer.asCenterDialog gives WRAP_CONTENT and CENTER.
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
            getLayerHolder().setRootView(root);
        }
        // FrameLayer returns the stored root, or builds an empty frame when no layout was set.
        View view = super.onCreateView(inflater, parent);
        // The PopHolder holds the same root, so its findContentView returns this view.
        getPopHolder().setRootView(view);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The listener runs before clicks are bound, so the listeners set below replace any click
        // listener it put on the same views.
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(this);
        }
        final View content = getPopHolder().findContentView();
        if (content == null) {
            return;
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopClick(PopLayer2.this, v);
                }
                // Iterating over a copy lets a listener add entries while the click is handled.
                // onPopClickListener fires first, then only the entries with an empty id array.
                for (Object[] entry : new ArrayList<>(clickListeners)) {
                    if (((int[]) entry[1]).length == 0) {
                        ((PopClickListener) entry[0]).onClick(PopLayer2.this, v);
                    }
                }
            }
        });
        // Each id is looked up within the content view, and ids not found are skipped.
        // findViewById also matches the content view itself, so such an id replaces the content
        // listener set above. A view named by several entries keeps the last listener bound.
        for (final Object[] entry : clickListeners) {
            for (int id : (int[]) entry[1]) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((PopClickListener) entry[0]).onClick(PopLayer2.this, v);
                        }
                    });
                }
            }
        }
    }
}
