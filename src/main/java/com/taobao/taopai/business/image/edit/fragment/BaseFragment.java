package com.taobao.taopai.business.image.edit.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the image editor's fragments: a listener learns when a panel is shown or hidden.
 */
public class BaseFragment extends Fragment {

    /** Marks the fragment that takes the results of the pages its panels open. */
    public interface OnResultListener {
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }

    private OnHiddenChangedListener onHiddenChangedListener;

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        onHiddenChangedListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (onHiddenChangedListener != null) {
            onHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }
}
