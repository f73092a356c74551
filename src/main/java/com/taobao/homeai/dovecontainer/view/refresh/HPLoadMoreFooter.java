/*
 * Shows the footer of a list that loads more items: a looping animation while loading, and a
 * centered tip line once loading stops. onLoad hides the tip and starts the animation. onStop
 * cancels the animation and picks the tip text from the stop code. mLoading ties these to the
 * window callbacks, so a footer reattached during a load resumes its animation. Each method first
 * hands the call to $ipChange when one is set, and then skips its own body.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.dovecontainer.view.AnimationViewFactory;
import com.taobao.homeai.dovecontainer.view.HPAnimationView;

public class HPLoadMoreFooter extends FrameLayout implements LoadStatusListener {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "HPRefreshHeader";
    private HPAnimationView animationView;
    private TextView mTipsTextView;
    private boolean mLoading = false;
    private int mColor = Color.parseColor("#999999");
    /**
     * This runs as a field initializer after super(context) returns, so getContext() already holds
     * the constructor's context. onStop shows index 0 for code 2 and index 1 for code 3.
     */
    private String[] mRefreshTips = {getContext().getString(R.string.dove_load_more_text),getContext().getString(R.string.dove_over_text)};

    public HPLoadMoreFooter(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HPLoadMoreFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. It adds the animation view first and the tip view second, both
     * full width and centered, so the tip draws above the animation when both are visible.
     */
    public void init(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        setLayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        animationView  = AnimationViewFactory.createAnimationView(context);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        animationView.setVisibility(View.INVISIBLE);
        addView(animationView, lp);
        animationView.setVisibility(INVISIBLE);

        // 提示信息
        mTipsTextView = new TextView(context);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER;
        mTipsTextView.setIncludeFontPadding(false);
        mTipsTextView.setTextSize(12);
        mTipsTextView.setGravity(Gravity.CENTER);
        mTipsTextView.setTextColor(mColor);
        // The tip starts GONE and takes no space until onStop shows it.
        mTipsTextView.setVisibility(GONE);
        addView(mTipsTextView, tipParams);
    }

    @Override
    public void onStop(int code) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStop.(I)V", new Object[]{this, code});
            return;
        }
        // The animation stops on every code. Only codes 2, 3 and 4 make the tip visible; any other
        // code leaves the tip as it was, such as INVISIBLE after onLoad.
        animationView.cancelAnimation();
        animationView.setVisibility(INVISIBLE);
        mLoading = false;
        switch (code) {
            case 2:
                mTipsTextView.setVisibility(View.VISIBLE);
                mTipsTextView.setText(mRefreshTips[0]);
                break;
            case 3:
                mTipsTextView.setVisibility(View.VISIBLE);
                mTipsTextView.setText(mRefreshTips[1]);
                break;
            case 4:
                mTipsTextView.setVisibility(View.VISIBLE);
                mTipsTextView.setText("- 已经是第一篇了 - ");
                break;
            default:
                break;
        }
    }

    public void setTextColor(int textColor){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTextColor.(I)V", new Object[]{this, textColor});
            return;
        }
        mColor = textColor;
        mTipsTextView.setTextColor(mColor);
    }

    /**
     * This replaces the whole array without touching the text already shown, so new text appears
     * at the next onStop. An array shorter than two entries makes code 3 throw
     * ArrayIndexOutOfBoundsException, and an empty array makes code 2 throw as well.
     */
    public void setmRefreshTips(String[] mRefreshTips) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setmRefreshTips.([Ljava/lang/String;)V", new Object[]{this, mRefreshTips});
            return;
        }
        this.mRefreshTips = mRefreshTips;
    }

    @Override
    public void onLoad() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLoad.()V", new Object[]{this});
            return;
        }
        // INVISIBLE keeps the tip's space in layout, unlike GONE.
        mTipsTextView.setVisibility(INVISIBLE);
        animationView.setVisibility(VISIBLE);
        animationView.playAnimation();
        animationView.loop(true);
        animationView.setSpeed(2);
        // mLoading is set last so that onAttachedToWindow can tell a load is still running and
        // call onLoad again.
        mLoading = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        // Only the animation is stopped here; mLoading keeps its value, which lets a later attach
        // restart the animation.
        super.onDetachedFromWindow();
        animationView.cancelAnimation();
        animationView.setVisibility(INVISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        if (mLoading) {
            onLoad();
        }
    }

    /**
     * Routes a superclass call by the hash of methodName: one of the two known hashes runs
     * super.onAttachedToWindow and the other runs super.onDetachedFromWindow. Any other name
     * throws InstantReloadException carrying the name, its hash and this class. The private super$
     * helpers exist because a static method cannot call super directly.
     */
    public static Object ipc$super(HPLoadMoreFooter footer, String methodName, Object... args) throws InstantReloadException {
        int hashCode = methodName.hashCode();
        if (hashCode != 949399698) {
            if (hashCode != 1626033557) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/homeai/dovecontainer/view/refresh/HPLoadMoreFooter"));
            }
            footer.super$onAttachedToWindow();
            return null;
        }
        footer.super$onDetachedFromWindow();
        return null;
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
