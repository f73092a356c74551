/*
 * Fragment for the capture hub module. It inflates the hub layout, builds a RecordPresenter from
 * the module's params, recorder and event sink, and forwards activity results, pause, destroy and
 * back-key presses to it. Each time window insets are dispatched, it works out a cutout height,
 * adds it to three dimension values and sends them through the module event sink; a one-time
 * posted task moves the capture container down by half that height. Focus is taken back after a
 * delay on resume, so the view's key listener receives key events, and dropped on pause. The
 * decor-view insets listener is removed in onDestroyView.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.taobao.taopai.R;
import com.taobao.taopai.business.util.WindowInsetsHelper;
import com.taobao.taopai.business.util.CutoutUtils;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;

import app.support.JoinBuilder;
import app.support.ModuleEventSender;
import app.support.RecordPresenter;

public class HubFragment extends MediaCaptureToolFragment<HubModule> {
    private RecordPresenter mRecordBinding;
    private View mView;

    private int cutOutHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mediacap_hub_layout, container, false);
    }

    @Override
    protected void onStateUpdated(String key, Object value) {
    }

    @Override
    protected void onComplete(JoinBuilder feature) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        // The listener reads mRecordBinding only when the back key is released, and that field is
        // assigned at the end of this method.
        initKeyEvent(view);

        final LinearLayout container = (LinearLayout) view.findViewById(R.id.capture_container);
        //是否需要适配异形屏
        WindowInsetsHelper.setOnApplyWindowInsetsListener(getActivity().getWindow().getDecorView(), (v, insets) -> {
            // With no cutout reported, the activity window is switched to fullscreen.
            if (!CutoutUtils.hasCutout(getActivity(), insets.getDisplayCutout())) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Reset on every insets dispatch so that a height from an earlier pass does not carry
            // over.
            cutOutHeight = 0;
            // The height is counted only when a cutout exists and the manufacturer string differs
            // from the one excluded value; otherwise it stays 0 and the values below are
            // unshifted.
            if (CutoutUtils.hasCutout(getActivity().getApplicationContext(), insets.getDisplayCutout())&& !android.os.Build.MANUFACTURER.equals("HUAWEI")) {
                cutOutHeight = CutoutUtils.getCutoutHeight(getActivity().getApplicationContext(), insets.getDisplayCutout());
            }
            // Each of the three dimensions is read as a pixel offset and shifted by the same
            // cutout height. For example, 1000 px with an 80 px cutout is sent as 1080.
            int widthPx = getResources().getDimensionPixelOffset(2131166237);
            int heightPx = getResources().getDimensionPixelOffset(2131166236);
            int ratioPx = getResources().getDimensionPixelOffset(2131166235);
            int[] float_values = new int[3];
            float_values[0] = widthPx + cutOutHeight;
            float_values[1] = heightPx + cutOutHeight;
            float_values[2] = ratioPx + cutOutHeight;
            // A new sender wraps the module's event sink on each dispatch, and the insets are
            // returned without being consumed.
            ModuleEventSender sender = new ModuleEventSender(mModule.eventSink);
            sender.sendBindRatio(float_values);    //采集比例
            return insets;
        });
        // Runs once after the view is laid out. The margin moves only if insets already set a
        // nonzero height by then; for example, a height of 80 adds 40 to the top margin.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    params.topMargin += (cutOutHeight / 2);
                    container.setLayoutParams(params);
                }
            }
        });


        // The presenter needs the module's params, recorder and event sink, so mModule must
        // already be bound when the view is created.
        mRecordBinding = new RecordPresenter(view, this, mModule.params, mModule.recorder, mModule.eventSink);
    }

    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed and opens the presenter's dialog.
                // The press returns false and other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mRecordBinding.showRecordDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires that onViewCreated has run, because the presenter is dereferenced without a
        // check.
        mRecordBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            // After a 200 ms delay the view becomes focusable in touch mode and takes focus,
            // because a View key listener only gets key events while its view has focus.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mView != null) {
            // Focus is dropped while paused. The presenter is null-checked because the view may
            // never have been created.
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
        if (mRecordBinding != null)
            mRecordBinding.onHostPause();
    }

    @Override
    public void onDestroyView() {
        // The decor-view insets listener is cleared on API 20 and higher, so the lambda that reads
        // the activity and mModule no longer runs once the view is gone.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getActivity().getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter resources are released after the framework's own teardown.
        if (mRecordBinding != null) {
            mRecordBinding.release();
        }
    }
}
