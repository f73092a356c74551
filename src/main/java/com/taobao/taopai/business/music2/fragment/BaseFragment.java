/*
 * Base fragment that caches its root view for the life of the fragment instance. onAttach stores
 * the host context as an Activity. onCreateView inflates getLayoutId() and calls initViews only
 * while no view is cached, and onDestroy drops the cache. Because onDestroyView leaves the cached
 * view set, rebuilding the view returns the same View object and initViews is not called again.
 */
package com.taobao.taopai.business.music2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseFragment extends Fragment {

    public static transient volatile IpChange $ipChange;

    private View view;

    public Activity mActivity;

    public static final String TAG = "BaseFragment";

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttach.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // The cast throws ClassCastException when the context is not an Activity, so the fragment
        // must be attached to an Activity host.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // initViews therefore sees the savedInstanceState of the first creation only; later calls
        // reuse the view and ignore their bundle.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            initViews(view, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
        } else {
            super.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Cleared after super.onDestroy; a later onCreateView on this instance would inflate and
        // initialise again.
        view = null;
    }

    public abstract void initViews(View v, @Nullable Bundle savedInstanceState);

    /**
     * Read only when onCreateView has no cached view to return.
     */
    public abstract int getLayoutId();
}
