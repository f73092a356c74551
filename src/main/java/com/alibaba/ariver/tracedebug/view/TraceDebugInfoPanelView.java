/*
 * Small floating status panel with a colored dot and a text label, which adds itself to the
 * activity's root view as soon as it is built. The setState methods change the dot color and the
 * text together: gray while connecting, green when connected and red on failure. Touches are
 * intercepted so the user can drag the panel, and each move is applied by changing the FrameLayout
 * right and top margins. The margins are clamped so the panel stays inside the container and below
 * the title and status bars.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 调试信息面板, 显示连接状态
 */
public class TraceDebugInfoPanelView extends LinearLayout {
    private static final int CONNECTING_COLOR = Color.GRAY;
    private static final int CONNECTED_COLOR = Color.GREEN;
    private static final int DISCONNECTED_COLOR = Color.RED;

    private ImageView mConnectSateImageView;
    private TextView mConnectSateTextView;

    /**
     * mTouchStartX/Y hold the touch position inside the view at ACTION_DOWN; mTouchX/Y hold the
     * offset of the current pointer from that position.
     */
    private float mTouchStartY, mTouchStartX, mTouchX,mTouchY;
    private ViewGroup mContainerView;
    /**
     * Holds the title-and-status-bar height and serves as the lowest top margin a drag may reach.
     */
    private int mMaxTopMargin;

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The context must be an Activity, since it is cast to one here; the panel is attached to the
     * root view at the end.
     */
    private void initViews () {
        Context context = getContext();
        Activity currActivity = (Activity) context;

        mContainerView = (ViewGroup) currActivity.findViewById(android.R.id.content).getRootView();//Trick，获取最顶层View;

        mConnectSateImageView = new ImageView(context);
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        int margin = 25;
        float density = DimensionUtil.getDensity(context);
        // The dot is a 4 dp square, e.g. 12 px at density 3; the text gets a minimum width of 100
        // dp.
        int imageSize = (int) (4 * density);
        LayoutParams imageViewParams = new LayoutParams(imageSize, imageSize);
        imageViewParams.gravity = Gravity.CENTER_VERTICAL;
        imageViewParams.setMargins(margin, 0, margin, 0);
        mConnectSateImageView.setLayoutParams(imageViewParams);


        mConnectSateTextView = new TextView(context);
        mConnectSateTextView.setMinWidth((int) ((DimensionUtil.getDensity(context) ) * 100));
        mConnectSateTextView.setTextColor(Color.WHITE);

        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0, 0, margin, 0);

        mConnectSateTextView.setLayoutParams(params);
        // Setting a listener makes the text view clickable, so taps on it are consumed there even
        // though nothing is done with them.
        mConnectSateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        int topOffset = DisplayUtils.getTitleAndStatusBarHeight(currActivity);
        LinearLayout.LayoutParams infoLayoutParams = new LayoutParams(-2, -2);
        infoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // FrameLayout params are required because updateViewPosition casts getLayoutParams() to
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(-2, -2);
        rootViewParams.gravity = Gravity.END;
        rootViewParams.rightMargin = 20;
        // Starts at the top-right corner, 20 px in from the right and 20 px below the title and
        // status bars.
        rootViewParams.topMargin = topOffset + 20;

        addView(mConnectSateImageView);
        addView(mConnectSateTextView);
        setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#CC606066"));
        gd.setCornerRadius(18);//圆角
        setBackgroundDrawable(gd);

        mMaxTopMargin = topOffset;
        mContainerView.addView(this, rootViewParams);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mTouchX = mTouchY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // The view moves with the finger, so the offset is measured inside the view and
                // works as an incremental step: start x 40 and a move to 50 give mTouchX 10, and
                // the panel shifts right by 10 px, putting the finger back at 40.
                mTouchX = event.getX() - mTouchStartX;
                mTouchY = event.getY() - mTouchStartY;
                updateViewPosition();
                break;

            case MotionEvent.ACTION_UP:
                //判断如果x,y的距离大于3，就移动
                if (Math.abs(mTouchX) > 3 || Math.abs(mTouchY) > 3) {//拖动事件
                    updateViewPosition();
                    mTouchStartX = mTouchStartY = 0;
                    return true;
                }
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // For all other cases, the result of onTouchEvent decides whether the gesture is
        // intercepted.
        return super.onTouchEvent(event);
    }


    //更新小悬浮窗的位置
    private void updateViewPosition() {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // A positive mTouchX means the finger moved right, so the right margin shrinks; a
            // positive mTouchY grows the top margin.
            layoutParams.rightMargin = (int) (layoutParams.rightMargin - mTouchX);
            layoutParams.topMargin = (int) (layoutParams.topMargin + mTouchY);

            int pWidth = mContainerView.getWidth();
            // Keeps the right margin between 0 and container width minus panel width, so the panel
            // can't leave either side.
            if (layoutParams.rightMargin <= 0) {
                layoutParams.rightMargin = 0;
            } else if (layoutParams.rightMargin + getWidth() > pWidth) {
                layoutParams.rightMargin = pWidth - getWidth();
            }

            // Keeps the top margin between the bar height and container height minus panel height,
            // e.g. with bars of 200 px a margin of 180 becomes 200.
            if (layoutParams.topMargin < mMaxTopMargin) {
                layoutParams.topMargin = mMaxTopMargin;
            } else if (layoutParams.topMargin + getHeight() > mContainerView.getHeight()) {
                layoutParams.topMargin = mContainerView.getHeight() - getHeight();
            }

            mContainerView.updateViewLayout(this, layoutParams);
        } catch (Throwable e){//异常捕获，以免crash
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(), "updateViewPosition...e=" + e);

        }
    }

    /**
     * An id of 0 is ignored and leaves both the dot color and the text unchanged; the same holds
     * for the other two setters.
     */
    public void setStateConnecting(int strId) {
        if (strId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTING_COLOR);
            mConnectSateTextView.setText(strId);
        }
    }


    public void setStateConnected(int strId) {
        if (strId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
            mConnectSateTextView.setText(strId);
        }
    }

    public void setStateConnectFailed(int strId) {
        if (strId != 0) {
            mConnectSateImageView.setBackgroundColor(DISCONNECTED_COLOR);
            mConnectSateTextView.setText(strId);
        }
    }
}
