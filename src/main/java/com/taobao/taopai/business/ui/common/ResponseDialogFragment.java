package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * A dialog that answers the fragment that opened it: sendResult hands the result code to the
 * target fragment's onActivityResult under the request code given to the builder, and closes the
 * dialog.
 */
public class ResponseDialogFragment extends DialogFragment {
    static final String KEY_HOST_REQUEST = "host_request_code";


    protected void sendResult(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() instanceof AlertDialogHost) {
            ((AlertDialogHost) getActivity()).onActivityResult(getArguments().getInt(KEY_HOST_REQUEST), resultCode, data);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Makes the dialog with its arguments, style and theme, aimed at the fragment that waits for
     * the answer.
     */
    public abstract static class Builder {

        private int style = STYLE_NORMAL;
        private int theme;

        public Builder setStyle(int style, int theme) {
            this.style = style;
            this.theme = theme;
            return this;
        }

        protected abstract Fragment createFragment();

        protected void putPermissionArgs(Bundle args) {
        }

        public Fragment build(Fragment target, int requestCode) {
            Fragment fragment = createFragment();
            Bundle args = new Bundle();
            putPermissionArgs(args);
            fragment.setArguments(args);
            fragment.setTargetFragment(target, requestCode);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).setStyle(style, theme);
            }
            return fragment;
        }
    }
}
