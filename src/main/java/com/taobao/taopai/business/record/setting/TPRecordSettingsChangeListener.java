/*
 * Turns a RadioGroup selection on the recording settings panel into a numeric code that is passed
 * to the activity's onSettingsCheckedChanged. Each selection is first logged and stored as the
 * group's tag, so the last checked id can be read back from the view. The two self-timer buttons
 * stop after that step and never reach the activity, and unknown ids are only logged.
 */
package com.taobao.taopai.business.record.setting;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.TPRecordVideoActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.tphome.R;

import tb.DebugLog;

public class TPRecordSettingsChangeListener implements RadioGroup.OnCheckedChangeListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Receives the size callbacks. It may be null, in which case a size selection is still written
     * to the tag but no code is delivered.
     */
    public TPRecordVideoActivity mContext;
    private final RecorderModel model;

    public TPRecordSettingsChangeListener(TPRecordVideoActivity tPRecordVideoActivity, RecorderModel recordModel) {
        this.mContext = tPRecordVideoActivity;
        this.model = recordModel;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // When the static $ipChange holds an IpChange, the body below is skipped and the call goes
        // to its ipc$dispatch with this method's signature string and the boxed arguments;
        // otherwise the local logic runs.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            DebugLog.debug("checkedId :" + i);
            // Set before any branch, so self-timer and unrecognised ids are recorded in the tag as
            // well.
            radioGroup.setTag(Integer.valueOf(i));
            // Self-timer choices end here after tagging; nothing is sent to the activity for them.
            if (i == R.id.radioButton_open_self_timer || i == R.id.radioButton_stop_self_timer) {
                return;
            }
            // Each size button maps to a code passed as-is: size_1 sends 2, size_9 sends 1,
            // size_16 sends 4 and size_34 sends 8, so every code is a distinct single bit.
            if (i == R.id.radioButton_size_1) {
                TPRecordVideoActivity tPRecordVideoActivity = this.mContext;
                if (tPRecordVideoActivity != null) {
                    tPRecordVideoActivity.onSettingsCheckedChanged(2);
                    return;
                }
                return;
            } else if (i == R.id.radioButton_size_9) {
                TPRecordVideoActivity tPRecordVideoActivity2 = this.mContext;
                if (tPRecordVideoActivity2 != null) {
                    tPRecordVideoActivity2.onSettingsCheckedChanged(1);
                    return;
                }
                return;
            } else if (i == R.id.radioButton_size_16) {
                TPRecordVideoActivity tPRecordVideoActivity3 = this.mContext;
                if (tPRecordVideoActivity3 != null) {
                    tPRecordVideoActivity3.onSettingsCheckedChanged(4);
                    return;
                }
                return;
            } else if (i == R.id.radioButton_size_34) {
                TPRecordVideoActivity tPRecordVideoActivity4 = this.mContext;
                if (tPRecordVideoActivity4 != null) {
                    tPRecordVideoActivity4.onSettingsCheckedChanged(8);
                    return;
                }
                return;
            } else {
                // Only a warning is logged for any other id; the tag already holds it and the
                // activity is not called.
                DebugLog.warn("no this id : " + i);
                return;
            }
        }
        ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/RadioGroup;I)V", new Object[]{this, radioGroup, new Integer(i)});
    }
}
