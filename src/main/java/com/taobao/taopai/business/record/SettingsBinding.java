/*
 * Binds a recording settings panel to RecorderModel and CameraController. The aspect ratio group
 * is set up once from TaopaiParams and the model. A toggle button and a second radio group both
 * write the model's audio-enabled flag. The host calls the on-methods on camera, recorder and
 * flashlight events, so the toggle's enabled state follows cameraClient.hasFlashlight() and both
 * controls follow the model. The three views looked up from the panel are each null-checked.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.tixel.api.android.camera.CameraController;

public class SettingsBinding implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private final RecorderModel model;
    private final CameraController cameraClient;
    private final RadioGroup mRadioGroupSize;
    private final CompoundButton flashButton;
    private final RadioGroup mRadioGroupNeedFlash;

    public SettingsBinding(View view, RecorderModel recorderModel, CameraController cameraClient, TaopaiParams taopaiParams) {
        this.model = recorderModel;
        this.cameraClient = cameraClient;
        this.mRadioGroupSize = view.findViewById(2131365171);
        this.flashButton = view.findViewById(2131362498);

        if (null != this.mRadioGroupSize) {
            // No listener is attached to the size group yet, so its initial check notifies nobody.
            intializeAspectRatioMode(mRadioGroupSize, recorderModel, taopaiParams);
        }

        if (null != this.flashButton) {
            this.flashButton.setOnCheckedChangeListener(this);
        }

        this.mRadioGroupNeedFlash = (RadioGroup)view.findViewById(2131365169);
        if (null != this.mRadioGroupNeedFlash) {
            this.mRadioGroupNeedFlash.setOnCheckedChangeListener(this);
        }
        // Listeners are already attached at this point, so the state sync below also goes through
        // them.
        doUpdateFlashlightVisibility();
        doUpdateFlashlightState();
    }

    /**
     * Sets the only listener on the size group, since this class does not listen to it itself.
     */
    public void setOnCheckedChangeListener( RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        if (null != this.mRadioGroupSize) {
            mRadioGroupSize.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void update() {
        if (null != mRadioGroupSize) {
            // The size choice stays hidden while the model has a pending clip.
            int visibility = model.hasPendingClip() ? View.GONE : View.VISIBLE;
            mRadioGroupSize.setVisibility(visibility);
        }
    }

    private static void intializeAspectRatioMode(RadioGroup sizeGroup, RecorderModel recorderModel, TaopaiParams taopaiParams) {
        View r1vs = sizeGroup.findViewById(2131365166);
        View r34 = sizeGroup.findViewById(2131365163);
        View r916 = sizeGroup.findViewById(2131365164);
        View r11 = sizeGroup.findViewById(2131365165);
        // Flags 1, 2, 4 and 8 are each tested on their own, and a button whose flag is missing
        // from the params is hidden. These child views are not null-checked.
        if(!taopaiParams.hasAspectRatio(1)) {
            r1vs.setVisibility(View.GONE);
        }
        if(!taopaiParams.hasAspectRatio(2)) {
            r34.setVisibility(View.GONE);
        }
        if(!taopaiParams.hasAspectRatio(4)) {
            r916.setVisibility(View.GONE);
        }
        if(!taopaiParams.hasAspectRatio(8)) {
            r11.setVisibility(View.GONE);
        }

        int position = recorderModel.getAspectRatio();
        // Checks the button for the model's value: 2, 4 and 8 map to their own buttons, and any
        // other value falls back to the r1vs button.
        switch (position){
            case 2:
                sizeGroup.check(2131365163);
                break;
            case 4:
                sizeGroup.check(2131365164);
                break;
            case 8:
                sizeGroup.check(2131365165);
                break;
            default:
                sizeGroup.check(2131365166);
                break;
        }
    }

    public void onCameraChanged() {
        doUpdateFlashlightVisibility();
    }

    public void onCameraCharaChanged() {
        doUpdateFlashlightVisibility();
    }

    public void onRecorderStateChange() {
        doUpdateFlashlightVisibility();
    }

    public void onFlashlightStateChanged() {
        doUpdateFlashlightState();
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(2131362498 == buttonView.getId()) {
            doChangeFlashlight(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(2131365169 == group.getId()) {
            CompoundButton radioButton = group.findViewById(checkedId);
            // clearCheck reports checkedId -1, for which findViewById returns null, so the clear
            // is skipped. Only id 2131365161 passes true, and any other checked id passes false.
            if (null != radioButton && radioButton.isChecked()) {
                doChangeFlashlight(2131365161 == checkedId);
            }
        }
    }

    private void doChangeFlashlight( boolean isChecked) {
        // The tracker is told only when setAudioEnabled returns true.
        if (model.setAudioEnabled(isChecked)) {
            VideoRecordingTracker.TRACKER.onLightToggled(isChecked);
        }
    }

    private void doUpdateFlashlightVisibility() {
        // Enables or disables the toggle without changing its visibility.
        boolean visible = cameraClient.hasFlashlight();
        if (null != flashButton) {
            flashButton.setEnabled(visible);
        }
    }

    private void doUpdateFlashlightState() {
        boolean checked = model.isAudioEnabled();
        if (null != flashButton) {
            flashButton.setChecked(checked);
        }
        if (null != mRadioGroupNeedFlash) {
            int resId = checked ? 2131365161 : 2131365167;
            // Clearing first makes check(resId) take effect even when that id was already checked,
            // because RadioGroup ignores re-checking its current id. The group listener then
            // passes the model's own value back to doChangeFlashlight.
            mRadioGroupNeedFlash.clearCheck();
            mRadioGroupNeedFlash.check(resId);
        }
    }
}
