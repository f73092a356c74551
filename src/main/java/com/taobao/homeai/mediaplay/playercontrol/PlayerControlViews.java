/*
 * Plain holder of public view references for a player's controls: root view, top and bottom bars,
 * seek bar, and current and total time labels, with no behavior.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

public class PlayerControlViews {
    public static transient volatile IpChange $ipChange;
    public View rootView;
    public FrameLayout topBar;
    public FrameLayout bottomBar;
    public AppCompatSeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
}
