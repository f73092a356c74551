/*
 * Finds or builds the stacking views a layer needs inside the activity's android.R.id.content
 * view, and gives the layer an empty FrameLayout as its view when its holder has none yet. One
 * LayerLayout sits over the content, and its LevelLayout children are kept in ascending level
 * order, so a later child, and with it a higher level, draws on top. init() must run before
 * getParentLayout or onCreateView, because both read the holder and config it creates. The holder
 * keeps the root view across shows, so every show after the first reuses the same view.
 */
package com.taobao.homeai.pop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer placed in the activity's content: one LayerLayout over the content holds a LevelLayout
 * per level, higher levels over lower ones; the layer's view goes into the LevelLayout of its
 * config's level.
 */
public class FrameLayer extends PopLayer {

    /** Holds every level of the activity's layers. */
    public static class LayerLayout extends FrameLayout {
        public LayerLayout(@NonNull Context context) {
            super(context);
        }
    }

    /** Holds the layers of one level. */
    public static class LevelLayout extends FrameLayout {
        public final int level;

        public LevelLayout(@NonNull Context context, int level) {
            super(context);
            this.level = level;
        }
    }

    /**
     * Keeps the layer's root view, which is unset until onCreateView or a subclass stores one.
     */
    public static class LayerHolder {
        private View rootView;

        @NonNull
        public View getRootView() {
            // getRootView throws if no root view has been stored; code that can run before the
            // first show uses getRootViewOrNull instead.
            if (rootView == null) {
                throw new IllegalStateException("no root view before show");
            }
            return rootView;
        }

        @Nullable
        public View getRootViewOrNull() {
            return rootView;
        }

        public void setRootView(@NonNull View rootView) {
            this.rootView = rootView;
        }

        /** The view that takes the clicks; the root view unless a holder names another. */
        @Nullable
        public View findContentView() {
            return getRootViewOrNull();
        }
    }

    public static class LayerConfig {
        /**
         * The level picks which LevelLayout takes the view. Levels compare as plain ints, so a
         * negative level sorts below the default 0.
         */
        public int level = 0;
    }

    private LayerHolder layerHolder;
    private LayerConfig layerConfig;

    public FrameLayer(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        // The holder and config exist only from here on; their getters return null if init was
        // never called.
        layerHolder = createLayerHolder();
        layerConfig = createLayerConfig();
    }

    @NonNull
    public LayerHolder createLayerHolder() {
        return new LayerHolder();
    }

    @NonNull
    public LayerHolder getLayerHolder() {
        return layerHolder;
    }

    @NonNull
    public LayerConfig createLayerConfig() {
        return new LayerConfig();
    }

    @NonNull
    public LayerConfig getLayerConfig() {
        return layerConfig;
    }

    @Override
    @NonNull
    public ViewGroup getParentLayout() {
        ViewGroup content = (ViewGroup) getOwnerActivity().findViewById(android.R.id.content);
        LayerLayout layers = null;
        // Every child is scanned, so if several LayerLayouts were present, the last one would be
        // used.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LayerLayout) {
                layers = (LayerLayout) content.getChildAt(i);
            }
        }
        // The LayerLayout is created on first use and appended after the existing content, so it
        // draws over that content.
        if (layers == null) {
            layers = new LayerLayout(getOwnerActivity());
            content.addView(layers, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int level = getLayerConfig().level;
        int index = 0;
        // The loop returns the LevelLayout for this level, or stops at the first higher level,
        // leaving index as the insertion point. For example, with levels 0 and 2 present and level
        // 1 asked for, index stops at 1, and the new layout goes between them, so level 2 still
        // draws above. Every child here must be a LevelLayout, or the cast fails.
        for (; index < layers.getChildCount(); index++) {
            LevelLayout levelLayout = (LevelLayout) layers.getChildAt(index);
            if (levelLayout.level == level) {
                return levelLayout;
            }
            if (levelLayout.level > level) {
                break;
            }
        }
        LevelLayout levelLayout = new LevelLayout(getOwnerActivity(), level);
        layers.addView(levelLayout, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return levelLayout;
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = getLayerHolder().getRootViewOrNull();
        // The first show creates and stores an empty frame. Later shows return the same view,
        // which PopLayer.show finds already attached and does not add again.
        if (root == null) {
            root = new FrameLayout(parent.getContext());
            getLayerHolder().setRootView(root);
        }
        return root;
    }

    @Override
    @Nullable
    public View getViewOrNull() {
        // This is null until the first onCreateView stores a root.
        return getLayerHolder().getRootViewOrNull();
    }
}
