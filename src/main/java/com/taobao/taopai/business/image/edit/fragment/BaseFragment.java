package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.BeautyFilterComponent;
import com.taobao.taopai.business.common.ObjectLocator;

/**
 * Base of the image editor's fragments: the view is the layout getLayoutResId names, and a
 * listener learns when a panel is shown or hidden.
 */
public class BaseFragment extends Fragment {

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }

    /** The fragment that hears its panels shown and hidden (the editor's host fragment). */
    public interface OnResultListener extends OnHiddenChangedListener {
    }

    private OnHiddenChangedListener onHiddenChangedListener;

    /** The layout of the fragment's view; 0 for none. */
    public int getLayoutResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResId();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        onHiddenChangedListener = listener;
    }

    /** A panel added shown reports that first show too: the fragment manager calls onHiddenChanged only on a change. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isHidden() && onHiddenChangedListener != null) {
            onHiddenChangedListener.onHiddenChanged(this, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (onHiddenChangedListener != null) {
            onHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    /** The filter component of the host page, which locates it (an ObjectLocator). */
    protected final BeautyFilterComponent getComponent() {
        return ((ObjectLocator<?>) getActivity()).locate(null, BeautyFilterComponent.class);
    }
}
