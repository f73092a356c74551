/*
 * Builds the viewfinder in code as a vertical column. The column holds a description text, a
 * square frame 70% of the screen width with a URL image inside it, and a torch label. The setters
 * may run before or after onCreateView: their values are stored in fields and applied once the
 * views exist, by updateTop and by the URL check in onCreateView. The torch label follows
 * CameraManager's torch state, and only changeTorchVisible shows or hides it, so the host decides
 * when. hide and show toggle the whole column.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scancode.gateway.object.ScanMode;
import com.taobao.taobao.scancode.gateway.object.ScanViewType;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The scanner's viewfinder: a square frame with the scan's description above it (a tap opens the activity details in
 * an activity scan) and the torch switch below, shown on dark frames or while the torch is on.
 */
public class ScanViewFragmentV2 extends Fragment {

    /**
     * Label shown while the torch is on; TORCH_OFF is shown while it is off.
     */
    private static final String TORCH_ON = "关闭手电筒";
    private static final String TORCH_OFF = "打开手电筒";

    /**
     * Only when this is true does a tap on the description reach viewfinderTopClickedListener.
     */
    private boolean isScanActivity;
    private ScanMode scanMode;
    private ScanViewType scanViewType;
    /**
     * Without a camera manager, a tap on the torch label does nothing and the torch reads as off.
     */
    private CameraManager cameraManager;
    private String description;
    /**
     * Kept so that a URL set before the view exists is applied in onCreateView.
     */
    private String viewFinderBackground;
    private View.OnClickListener viewfinderTopClickedListener;
    /**
     * Null until onCreateView has run; until then hide and show do nothing.
     */
    private View root;
    private TextView topView;
    private TUrlImageView viewfinderMain;
    private TextView torchView;

    public void setScanActivity(boolean isScanActivity) {
        this.isScanActivity = isScanActivity;
    }

    /**
     * Only updateTop reads this. Setting it after the view exists has no effect until the
     * description or the listener is set again.
     */
    public void setScancodeMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setCurrentScanViewType(ScanViewType scanViewType) {
        this.scanViewType = scanViewType;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setDescription(String description) {
        this.description = description;
        // Does nothing until onCreateView has built topView; onCreateView then applies the stored
        // value.
        updateTop();
    }

    public void setViewfinderTopClickedListener(View.OnClickListener listener) {
        this.viewfinderTopClickedListener = listener;
        updateTop();
    }

    public void setViewFinderBackground(String url) {
        this.viewFinderBackground = url;
        // Before onCreateView only the field is stored.
        if (viewfinderMain != null) {
            viewfinderMain.setImageUrl(url);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The frame is a square with sides of 70% of the screen width in pixels; for example, a
        // screen 1080 px wide gives 756 px sides.
        int size = (int) (getResources().getDisplayMetrics().widthPixels * 0.7f);

        topView = new TextView(inflater.getContext());
        topView.setTextColor(Color.WHITE);
        topView.setGravity(Gravity.CENTER);
        layout.addView(topView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Translucent white: an alpha of 0x33 out of 0xff, which is about 20% opacity.
        frame.setBackgroundColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        viewfinderMain = new TUrlImageView(inflater.getContext());
        frame.addView(viewfinderMain, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(frame, size, size);

        torchView = new TextView(inflater.getContext());
        torchView.setTextColor(Color.WHITE);
        torchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // INVISIBLE, unlike GONE, keeps the label's space, so the column's layout does not shift
        // when changeTorchVisible shows it.
        torchView.setVisibility(View.INVISIBLE);
        torchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraManager != null) {
                    // Flips the torch, then reads the state back for the label instead of assuming
                    // the flip worked.
                    cameraManager.setTorch(!cameraManager.isTorchOn());
                    torchView.setText(cameraManager.isTorchOn() ? TORCH_ON : TORCH_OFF);
                }
            }
        });
        layout.addView(torchView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        root = layout;
        if (!TextUtils.isEmpty(viewFinderBackground)) {
            viewfinderMain.setImageUrl(viewFinderBackground);
        }
        updateTop();
        return layout;
    }

    private void updateTop() {
        if (topView == null) {
            return;
        }
        topView.setText(description);
        // The description is hidden when it is null or empty, when the mode is FRIEND or when the
        // view type is FRIEND. A null mode does not match FRIEND.
        topView.setVisibility(TextUtils.isEmpty(description) || ScanMode.FRIEND.matches(scanMode)
                || scanViewType == ScanViewType.FRIEND ? View.GONE : View.VISIBLE);
        // Outside an activity scan the listener is cleared, so a tap on the description does
        // nothing.
        topView.setOnClickListener(isScanActivity ? viewfinderTopClickedListener : null);
    }

    public View getViewfinderMain() {
        return viewfinderMain;
    }

    public boolean getTorchStatus() {
        return cameraManager != null && cameraManager.isTorchOn();
    }

    public void changeTorchVisible(boolean visible) {
        if (torchView != null) {
            // The label is refreshed on every call, so it matches a torch state that was changed
            // elsewhere.
            torchView.setText(getTorchStatus() ? TORCH_ON : TORCH_OFF);
            torchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void hide() {
        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }
}
