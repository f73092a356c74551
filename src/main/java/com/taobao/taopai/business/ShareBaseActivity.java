package com.taobao.taopai.business;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * Base of the taopai screens: the back control and title of the top bar, a progress dialog, and
 * the callback through which a hosted page (Weex) hands its result to the screen.
 */
public class ShareBaseActivity extends AppCompatActivity {

    /**
     * Callback of the page hosted by this screen. Each screen overrides the calls it answers.
     */
    public static abstract class JsCallback {
        /** The page finished with a result. */
        public void onResult(Map<String, String> result) {
        }

        /** The page asked to be closed. */
        public void onClose() {
        }

        /** The page asked the screen to go on. */
        public void onCallback() {
        }
    }

    public JsCallback jsCallback;

    protected ProgressDialog progress;

    /**
     * False when the device check failed and the page shows its failure layout instead.
     */
    protected boolean supported;

    protected void initToolbar(int toolbarId, int titleId) {
        initToolbar(toolbarId, titleId, null);
    }

    /**
     * toolbarId names a Toolbar or a plain back control; either takes the user back. The title,
     * when given, goes into the view titleId names.
     */
    protected void initToolbar(int toolbarId, int titleId, String title) {
        View bar = findViewById(toolbarId);
        if (bar instanceof Toolbar) {
            ((Toolbar) bar).setNavigationOnClickListener(v -> onBackPressed());
        } else if (bar != null) {
            bar.setOnClickListener(v -> onBackPressed());
        }
        View titleView = findViewById(titleId);
        if (title != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    protected void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        if (!isFinishing()) {
            progress.show();
        }
    }

    protected void showProgress(int msgId) {
        showProgress();
        progress.setMessage(getString(msgId));
    }

    protected void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
