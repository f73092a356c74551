/*
 * Builds a one- or two-button alert from the arguments a Builder collected, and sends the button
 * press back through ResponseDialogFragment.sendResult, either to a target fragment or to the
 * hosting activity. Builder stores the title, the message and the button text as resource ids,
 * where 0 means absent. It copies them onto the fragment only after the base builder has created
 * the fragment.
 */
package com.taobao.taopai.business.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * A question with one or two buttons: the positive one answers the opening fragment with
 * RESULT_OK, the negative one (and a cancel, where allowed) with RESULT_CANCELED.
 */
public class AlertDialogFragment extends ResponseDialogFragment {

    /**
     * Argument keys shared by Builder, which writes them, and onCreateDialog, which reads them
     * back.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_TEXT = "message_text";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_TYPE = "type";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        // getInt gives 0 for a missing key, so an unset title is not shown.
        if (args.getInt(KEY_TITLE) != 0) {
            builder.setTitle(args.getInt(KEY_TITLE));
        }
        // A message resource wins over message text when both are set.
        if (args.getInt(KEY_MESSAGE) != 0) {
            builder.setMessage(args.getInt(KEY_MESSAGE));
        } else if (args.getString(KEY_MESSAGE_TEXT) != null) {
            builder.setMessage(args.getString(KEY_MESSAGE_TEXT));
        }
        // The positive button is always present, labelled with the platform OK text unless another
        // resource was given.
        builder.setPositiveButton(args.getInt(KEY_POSITIVE, android.R.string.ok),
                (dialog, which) -> sendResult(Activity.RESULT_OK, null));
        // The negative button defaults to the platform Cancel text; setNegativeButton(0) removes
        // it and leaves only the positive button.
        if (args.getInt(KEY_NEGATIVE, android.R.string.cancel) != 0) {
            builder.setNegativeButton(args.getInt(KEY_NEGATIVE, android.R.string.cancel),
                    (dialog, which) -> sendResult(Activity.RESULT_CANCELED, null));
        }
        return builder.create();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Commits even after the activity has saved its state, so the dialog may not come back if
        // the activity is recreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public static class Builder extends ResponseDialogFragment.Builder {

        private final Bundle args = new Bundle();
        /**
         * Applied to the fragment in create; false stops the back key and outside taps from
         * dismissing the dialog.
         */
        private boolean cancelable = true;

        public Builder setTitle(int title) {
            args.putInt(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(int message) {
            args.putInt(KEY_MESSAGE, message);
            return this;
        }

        public Builder setMessageText(String message) {
            args.putString(KEY_MESSAGE_TEXT, message);
            return this;
        }

        public Builder setPositiveButton(int text) {
            args.putInt(KEY_POSITIVE, text);
            return this;
        }

        public Builder setNegativeButton(int text) {
            args.putInt(KEY_NEGATIVE, text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The kind of question (1: a destructive one, such as a delete); kept with the arguments. */
        public Builder setType(int type) {
            args.putInt(KEY_TYPE, type);
            return this;
        }

        public Builder setTheme(int theme) {
            // The theme goes through the base builder, which applies it in build; onCreateDialog
            // reads it back with getTheme.
            setStyle(STYLE_NORMAL, theme);
            return this;
        }

        @Override
        protected Fragment createFragment() {
            return new AlertDialogFragment();
        }

        /** For an activity host: the answer goes to its onActivityResult under the request code. */
        public Fragment build(AlertDialogHost host, int requestCode) {
            // With no target fragment, sendResult falls back to the activity the dialog is shown
            // in, if that activity is an AlertDialogHost, and answers with this request code.
            Fragment fragment = create(null, 0);
            fragment.getArguments().putInt(KEY_HOST_REQUEST, requestCode);
            return fragment;
        }

        public Fragment create(Fragment target, int requestCode) {
            AlertDialogFragment fragment = (AlertDialogFragment) build(target, requestCode);
            // This must follow the base build, which gives the fragment a fresh arguments Bundle;
            // the collected args are merged into that Bundle.
            fragment.getArguments().putAll(args);
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }
}
