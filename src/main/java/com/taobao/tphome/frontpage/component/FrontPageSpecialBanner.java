/*
 * Builds a banner from three stacked children: a background, a mask over it, and an indicator row
 * anchored at the bottom centre. bindData passes the same JSONArray to the indicator and the
 * background, selects item 0, then starts the cycle driven by the b instance. Each tick of that
 * cycle calls setSelectNext on the indicator. A tapped indicator stops the cycle, shows that index
 * on the background, then starts the cycle again. The attach, detach, visibility and
 * temporary-detach hooks pair startTimer and stopTimer, so the cycle runs only while the view can
 * be seen.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.tmall.ultraviewpager.b;

/**
 * Description:主页Banner，多大色块
 */
public class FrontPageSpecialBanner extends FrameLayout implements View.OnClickListener {


    /**
     * Created once in init. startTimer and stopTimer attach or clear its listener, so the same
     * instance is reused across every start and stop.
     */
    private b timer;

    private HexagonBackgroundView backgroundView;
    private HexagonIndicatorLayout indicatorLayout;
    private HexagonMaskView maskView;


    public FrontPageSpecialBanner(@NonNull Context context) {
        this(context, null);
    }

    public FrontPageSpecialBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontPageSpecialBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        backgroundView = new HexagonBackgroundView(getContext());
        indicatorLayout = new HexagonIndicatorLayout(getContext());
        maskView = new HexagonMaskView(getContext());

        // Children draw in the order they are added. The mask therefore sits above the background,
        // and the indicator row, added last, sits above both.
        addView(backgroundView);
        addView(maskView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.hexsize_h));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = DisplayUtils2.dpToPx(48.0F);
        addView(indicatorLayout, params);

        // The cycle is stopped before the background image changes and started again afterwards,
        // so a tap and an automatic advance do not run on top of each other.
        indicatorLayout.setClickListener(new HexagonIndicatorLayout.IndicatorSelectListener() {
            @Override
            public void onIndicatorSelected(int index) {
                stopTimer();
                backgroundView.showImage(index);
                startTimer();
            }
        });


        setOnClickListener(this);
        timer = new b(timerHandlerListener, 3000L);

    }


    /**
     * The indicator and background receive the same array, so their indices line up. Selecting 0
     * returns to the first item on every rebind.
     */
    public void bindData(JSONArray array) {
        indicatorLayout.bindData(array);
        backgroundView.bindData(array);
        indicatorLayout.setSelected(0);

        startTimer();
    }


    private b.a_2 timerHandlerListener = new b.a_2() {
        @Override
        public void callBack() {
            // Each tick moves only the indicator row forward.
            indicatorLayout.setSelectNext();
        }

        @Override
        public int getNextItem() {
            return 0;
        }
    };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * The changedView argument can be this view or any ancestor. Any state other than VISIBLE
     * stops the cycle.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopTimer();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startTimer();
    }

    /**
     * Runs only when timer.a() returns true. It reattaches the listener that stopTimer cleared,
     * drops pending messages, then calls a(0) and a(false). stopTimer does the reverse steps only
     * when a() returns false.
     */
    private void startTimer() {
        // The null checks cover calls that arrive before init has assigned these fields.
        if (timer != null && indicatorLayout != null) {
            if (timer.a()) {
                timer.a(timerHandlerListener);
                timer.removeCallbacksAndMessages(null);
                timer.a(0);
                timer.a(false);
            }
        }
    }

    private void stopTimer() {
        if (timer != null && indicatorLayout != null) {
            if (!timer.a()) {
                timer.removeCallbacksAndMessages(null);
                timer.a((b.a_2) null);
                timer.a(true);
            }
        }
    }


    @Override
    public void onClick(View v) {

    }
}
