/*
 * Manages both result views inside one container: a text view that is made once and then reused,
 * and an anti-fake fragment that is added and removed. Showing either one calls onResultShown,
 * which stops the preview controller. Closing either one calls onResultClosed, which starts it
 * again; the anti-fake page can be closed by its own back listener or by onBackPressed.
 * onBackPressed closes the anti-fake page before it hides the text, and returns false only when
 * neither was showing. With no preview controller set, showing and closing results does not affect
 * frame handling.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.antifake.ui.BlueStarFlowerFragment;
import com.taobao.taobao.scancode.gateway.util.PreviewController;

/**
 * Shows a scan result over the scanner, in the result container: a text, or the anti-fake check's page. While a
 * result shows, camera frames are not handled; closing it (back) handles them again.
 */
public class ResultViewController {

    /**
     * Id of the view both results go into; the text path looks it up on the activity each time a
     * text is shown.
     */
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final Activity activity;
    private PreviewController previewController;
    /**
     * Created on the first text result and reused after that. Closing sets it to GONE instead of
     * removing it, so onBackPressed checks its visibility to tell whether a text is showing.
     */
    private TextView textResult;
    /**
     * Set while the anti-fake page is added and cleared when it is removed; closeAntiOriginResult
     * uses it to decide whether there is anything to close.
     */
    private BlueStarFlowerFragment antiFakeFragment;

    public ResultViewController(int containerId, FragmentManager fragmentManager, Activity activity) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void setPreviewController(PreviewController previewController) {
        this.previewController = previewController;
    }

    /** A decoded code of the given type: its content shows as text. */
    public void showResult(int type, String content, String extra) {
        // The type and extra arguments are not read: every decoded code is shown as plain text.
        showTextResult(content);
    }

    public void showTextResult(String response) {
        // With no activity, or no container view in its layout, nothing is shown and the preview
        // keeps running.
        ViewGroup container = activity == null ? null : (ViewGroup) activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        if (textResult == null) {
            textResult = new TextView(activity);
            textResult.setBackgroundColor(Color.WHITE);
            textResult.setTextColor(Color.BLACK);
            textResult.setGravity(Gravity.CENTER);
            textResult.setTextIsSelectable(true);
            container.addView(textResult, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        textResult.setText(response);
        textResult.setVisibility(View.VISIBLE);
        onResultShown();
    }

    public void showAntiFakeResult(BlueStarResponseDataNew data) {
        // Removes any earlier anti-fake page first, so two pages never stack. That removal
        // restarts the preview, and onResultShown below stops it again.
        closeAntiOriginResult();
        antiFakeFragment = new BlueStarFlowerFragment(0, data.shortName, null, new BlueStarFlowerFragment.HandleBackListener() {
            @Override
            public void onBack() {
                closeAntiOriginResult();
            }
        });
        // commitNow runs the add at once, so the fragment is already added when showBlueStarWeb is
        // called on the next line. Allowing state loss lets the add run even after the activity's
        // state was saved.
        fragmentManager.beginTransaction().add(containerId, antiFakeFragment, "antifake_result").commitNowAllowingStateLoss();
        antiFakeFragment.showBlueStarWeb(data);
        onResultShown();
    }

    public void onResultShown() {
        if (previewController != null) {
            previewController.stopPreview();
        }
    }

    /** Closes the anti-fake page when it shows; false when none did. */
    public boolean closeAntiOriginResult() {
        if (antiFakeFragment == null) {
            return false;
        }
        // The removal is committed without waiting, but the field is cleared at once, so a second
        // close returns false.
        fragmentManager.beginTransaction().remove(antiFakeFragment).commitAllowingStateLoss();
        antiFakeFragment = null;
        onResultClosed();
        return true;
    }

    /** Closes the result that shows; false when none did, so the page itself goes back. */
    public boolean onBackPressed() {
        // The anti-fake page is closed first; a text showing under it stays until a second back.
        if (closeAntiOriginResult()) {
            return true;
        }
        if (textResult != null && textResult.getVisibility() == View.VISIBLE) {
            textResult.setVisibility(View.GONE);
            onResultClosed();
            return true;
        }
        return false;
    }

    protected void onResultClosed() {
        if (previewController != null) {
            previewController.startPreview();
        }
    }

    /**
     * Only drops references: the views and the fragment stay in the container, and later shows and
     * closes no longer reach the preview controller.
     */
    public void destroy() {
        previewController = null;
        antiFakeFragment = null;
        textResult = null;
    }
}
