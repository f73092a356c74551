/*
 * Holds the control bar's view references, which PlayerControlBar fills during setup so its
 * methods can show, hide, resize and update those views.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

public class ControlBarViews {
    public static transient volatile IpChange $ipChange;
    public View bottomBar;
    public ProgressBar progressBar;
    public View rootView;
    public TextView timeText;
    public ImageView volumeIcon;

    public ControlBarViews() {
    }
}
