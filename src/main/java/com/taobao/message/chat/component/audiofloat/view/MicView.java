/*
 * Shows one of seven wave frames chosen by a volume level. updateVolumRate clamps the level to
 * 0..6 before picking the frame, so 9 shows frame 6 and -2 shows frame 0; no frame is set until
 * the first update.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MicView extends ImageView {
    private double volumRate;
    private int[] resArray = new int[]{
            R.mipmap.audio_wave_0, R.mipmap.audio_wave_1, R.mipmap.audio_wave_2,
            R.mipmap.audio_wave_3, R.mipmap.audio_wave_4, R.mipmap.audio_wave_5, R.mipmap.audio_wave_6};

    public MicView(Context context) {
        super(context);
        init();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        volumRate = 0.5D;
    }

    public void updateVolumRate(int volumRate) {
        if (volumRate < 0) {
            volumRate = 0;
        }
        // The clamp keeps the array index valid for any int input.
        this.volumRate = volumRate > resArray.length - 1 ? resArray.length - 1 : volumRate;
        this.setImageResource(resArray[(int) this.volumRate]);
    }

    public void toggleRecord() {

    }
}
