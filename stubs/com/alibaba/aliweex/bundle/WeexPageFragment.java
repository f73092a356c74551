// Stand-in for AliWeex (Weex host integration): the fragment that shows one Weex page. The page is not run; the stand-in shows its address.
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.l;

import java.util.Map;

public class WeexPageFragment extends Fragment {

    public static final String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public static final String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static final String FRAGMENT_ARG_FROM_ACTIVITY = "arg_from_activity";
    public static final String FRAGMENT_ARG_INIT_DATA = "arg_init_data";

    private l instance;
    private n.c progressBarView;
    private boolean userTrackEnable = true;
    private boolean dynamicUrlEnable;
    private TextView pageView;
    private a_2 renderListener;

    /** The page's render listener (the SDK's own base, every event ignored until a page overrides it). */
    public static class a_2 implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }
    }

    /** Hears the page's render events; the page instance made next takes it. */
    public void setRenderListener(a_2 listener) {
        this.renderListener = listener;
        if (instance != null) {
            instance.registerRenderListener(listener);
        }
    }

    public l getWXSDKInstance() {
        return instance;
    }

    public void setUserTrackEnable(boolean enable) {
        this.userTrackEnable = enable;
    }

    public void setDynamicUrlEnable(boolean enable) {
        this.dynamicUrlEnable = enable;
    }

    private Object userTrackPresenter;

    /** Sets who tracks the page; the stand-in keeps it without tracking. */
    public void setUserTrackPresenter(Object presenter) {
        this.userTrackPresenter = presenter;
    }

    public void setProgressBarView(n.c view) {
        this.progressBarView = view;
    }

    /**
     * Builds the page fragment of the given class with its bundle and render URL and the page's
     * initial data, and adds it into the activity's container view.
     */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                              String bundleUrl, String renderUrl, Map<String, Object> options,
                                              String initData, int containerViewId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        args.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        args.putString(FRAGMENT_ARG_INIT_DATA, initData);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, clazz.getName()).commit();
        return fragment;
    }

    public String getInitData() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(FRAGMENT_ARG_INIT_DATA);
    }

    public String getOriginalUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(FRAGMENT_ARG_BUNDLE_URL);
    }

    public String getOriginalRenderUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(FRAGMENT_ARG_RENDER_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        pageView = new TextView(context);
        root.addView(pageView);
        if (progressBarView != null) {
            View progress = progressBarView.a(context);
            if (progress != null) {
                root.addView(progress);
            }
        }
        render(context);
        return root;
    }

    private void render(Context context) {
        if (instance != null) {
            instance.d();
        }
        instance = new l(context);
        if (renderListener != null) {
            instance.registerRenderListener(renderListener);
        }
        String url = getOriginalRenderUrl() != null ? getOriginalRenderUrl() : getOriginalUrl();
        instance.setBundleUrl(getOriginalUrl());
        if (pageView != null) {
            pageView.setText(url);
        }
        if (progressBarView != null) {
            progressBarView.a(false);
        }
    }

    /** Replaces the page by another bundle and render URL, and renders it. */
    public void replace(String bundleUrl, String renderUrl) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        args.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        if (getArguments() == null) {
            setArguments(args);
        }
        reload();
    }

    /** Renders the page again. */
    public void reload() {
        if (getContext() != null) {
            render(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance.d();
        }
    }
}
