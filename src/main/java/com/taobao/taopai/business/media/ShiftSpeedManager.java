/*
 * Binds a speed-picker panel of radio buttons to an integer speed level from -2 to 2, with
 * standard as 0. Selecting a button fires onCheckedChanged, whether the user picks it or
 * setSpeedLevel checks it. That handler forwards the level to the RecordState when one was given,
 * and otherwise to the RecorderModel. Tapping the panel root hides it.
 */
package com.taobao.taopai.business.media;

import android.view.View;
import android.widget.RadioGroup;

import com.taobao.taopai.business.record.RecorderModel;

import app.support.RecordState;

public class ShiftSpeedManager implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final View flShiftSpeedRoot;
    private final RadioGroup llShiftSpeed;

    private RecordState recordEditor;

    private RecorderModel model;

    public ShiftSpeedManager(View flShiftSpeedRoot, RecorderModel model) {
        this.model = model;
        this.flShiftSpeedRoot = flShiftSpeedRoot;

        this.flShiftSpeedRoot.setOnClickListener(this);
        this.llShiftSpeed = (RadioGroup) this.flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);

        this.flShiftSpeedRoot.setOnClickListener(this);
        // The checked-change listener is already attached, so if this changes the selection, level
        // 0 is forwarded during construction.
        llShiftSpeed.check(R.id.rb_standard);
    }


    public ShiftSpeedManager(View flShiftSpeedRoot, RecordState recordEditor) {
        this.recordEditor = recordEditor;
        this.flShiftSpeedRoot = flShiftSpeedRoot;

        this.flShiftSpeedRoot.setOnClickListener(this);
        this.llShiftSpeed = (RadioGroup) this.flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);

        this.flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed.check(R.id.rb_standard);
    }

    /**
     * Levels outside -2..2 fall back to the standard button; for example, 5 checks rb_standard. If
     * the selection changes, the resulting callback reports level 0.
     */
    public void setSpeedLevel(int speedLevel) {
        switch (speedLevel) {
            case -2:
                this.llShiftSpeed.check(R.id.rb_0_1x);
                break;
            case -1:
                this.llShiftSpeed.check(R.id.rb_0_5x);
                break;
            case 1:
                this.llShiftSpeed.check(R.id.rb_2x);
                break;
            case 2:
                this.llShiftSpeed.check(R.id.rb_3x);
                break;
            default:
                this.llShiftSpeed.check(R.id.rb_standard);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shift_speed:
                return;
            case R.id.fl_shift_speed_root:
                hide();
                break;
        }
    }

    public void show() {
        if (this.flShiftSpeedRoot != null) {
            this.flShiftSpeedRoot.setVisibility(View.VISIBLE);
        }

    }

    public void hide() {
        if (this.flShiftSpeedRoot != null) {
            this.flShiftSpeedRoot.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id with no case, such as -1 when the group is cleared, leaves the level at 0.
        int level = 0;
        switch (checkedId) {
            case R.id.rb_0_1x:
                level = -2;
                break;
            case R.id.rb_0_5x:
                level = -1;
                break;
            case R.id.rb_2x:
                level = 1;
                break;
            case R.id.rb_3x:
                level = 2;
                break;
            case R.id.rb_standard:
                level = 0;
                break;
        }
        // The RecordState constructor sets recordEditor, which routes levels there. The model
        // constructor leaves it null, which routes them to the model.
        if (recordEditor != null){
            recordEditor.setSpeedLevel(level);
        }else {
            model.setVideoSpeed(level);
        }
    }
}
