/*
 * Full-screen overlay that adds itself over the activity's root view when it is built, with
 * centered state text above an outlined exit button. The caller wires the exit action through
 * setExitListener and updates the message through setStateText. Because the overlay fills the
 * screen and is clickable, touches don't reach the views beneath it.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.tracedebug.R;

/**
 * 调试界面, 显示在最前面
 */
public class TraceDebugStateView extends FrameLayout {

    private TextView mExitView;

    private TextView mStateView;

    public TraceDebugStateView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        // The context must be an Activity, since it is cast to one here.
        Activity currActivity = (Activity) getContext();
        ViewGroup contentLayout = (ViewGroup) currActivity.findViewById(android.R.id.content).getRootView();//Trick，获取最顶层View;

        // 状态提示
        mStateView = new TextView(getContext());
        mStateView.setTextSize(18f);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams stateViewParams = new LinearLayout.LayoutParams(-2, -2);
        stateViewParams.gravity = Gravity.CENTER;
        stateViewParams.setMargins(0, 0, 0, 30);
        mStateView.setLayoutParams(stateViewParams);

        mExitView = new TextView(getContext());
        mExitView.setText(R.string.btn_exit);
        mExitView.setTextSize(15f);
        mExitView.setTextColor(Color.WHITE);
        mExitView.setPadding(25, 8, 25, 8);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        bg.setCornerRadius(3);
        bg.setStroke(3, Color.WHITE);
        mExitView.setBackgroundDrawable(bg);
        // Reuses the state view's LayoutParams object, so the exit button gets the same centered
        // gravity and 30 px bottom margin.
        mExitView.setLayoutParams(stateViewParams);

        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.addView(mStateView);
        contentView.addView(mExitView);
        contentView.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        contentLayoutParams.gravity = Gravity.CENTER;
        addView(contentView, contentLayoutParams);

        setBackgroundColor(getResources().getColor(R.color.tracedebug_state_view_bg));//屏蔽底部事件
        // Being clickable makes the overlay consume touch events rather than letting them pass
        // through.
        setClickable(true);

        // Attached in the constructor at match-parent size, so building the view is enough to show
        // it.
        contentLayout.addView(this, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void setExitListener(View.OnClickListener listener) {
        mExitView.setOnClickListener(listener);
    }

    /**
     * An id of 0 is ignored and the previous text stays.
     */
    public void setStateText(int strId) {
        if (strId != 0) {
            mStateView.setText(strId);
        }
    }

}
