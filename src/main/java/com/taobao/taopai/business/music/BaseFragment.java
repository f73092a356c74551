/*
 * Base for a tab fragment that holds one Serializable tab description, inflates a shared frame
 * layout containing a RecyclerView, and defers data binding until the tab is shown. A caller
 * supplies the tab data through init, and onCreateView fills flContentParent and recyclerView.
 * When setUserVisibleHint reports the tab visible while isViewLoaded is false, bindingFragmentData
 * is posted to run later, so subclasses can fill recyclerView from tabInfo. In each implemented
 * method, a non-null $ipChange receives the call and its arguments and the local body is skipped.
 */
package com.taobao.taopai.business.music;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;

import java.io.Serializable;

public abstract class BaseFragment<T extends Serializable> extends Fragment {

    public static transient volatile IpChange $ipChange;

    public FrameLayout flContentParent;
    public RecyclerView recyclerView;

    /**
     * Null until init is called, so bindingFragmentData sees whatever init last stored.
     */
    public T tabInfo;

    /**
     * Only read in this class; while it stays false, every visible hint posts another
     * bindingFragmentData call.
     */
    public boolean isViewLoaded = false;


    public void init(@NonNull T tabInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Ljava/io/Serializable;)V", new Object[]{this, tabInfo});
            return;
        }
        this.tabInfo = tabInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        flContentParent = (FrameLayout) inflater.inflate(R.layout.tp_parent_fragment, container, false);
        // If the inflated layout has no view with id rv_music, recyclerView is left null.
        recyclerView = (RecyclerView) flContentParent.findViewById(R.id.rv_music);
        return flContentParent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserVisibleHint.(Z)V", new Object[]{this, new Boolean(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isViewLoaded) {
            // new Handler() binds to the calling thread's Looper, so binding runs after the
            // current message finishes rather than inside the visibility callback; the call needs
            // a thread that has a Looper.
            new Handler().post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        BaseFragment.this.bindingFragmentData();
                    }
                }
            });
        }
    }

    /**
     * Called from the posted runnable, once for each visible hint that arrives while isViewLoaded
     * is false.
     */
    public abstract void bindingFragmentData();
}
