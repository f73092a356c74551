/*
 * Builds the pull-to-refresh header area in code. It has a screen-wide background image anchored
 * to the bottom, and above it a centered vertical column, also bottom-anchored, holding an
 * HPRefreshHeader animation over a small gray label. init creates every view once from the
 * constructor, and the getters return the label and the animation view to callers.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

@SuppressLint("ViewConstructor")
public class TBHeadView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    private ImageView mFliggyGifView;
    private TextView mRefreshState;
    private ImageView mFliggyFloorBackground;
    private ImageView mSlogan;
    private View iRefreshView;

    public TBHeadView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The image may scale up to the full screen size, with adjustViewBounds keeping its aspect
     * ratio. Its layout width is fixed at widthPixels and its height is -2, which is WRAP_CONTENT.
     */
    private void init(Context stackManager) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, stackManager});
            return;
        }
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final float density = displayMetrics.density;
        mFliggyFloorBackground = new ImageView(stackManager);
        mFliggyFloorBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mFliggyFloorBackground.setMaxWidth(displayMetrics.widthPixels);
        mFliggyFloorBackground.setMaxHeight(displayMetrics.heightPixels);
        mFliggyFloorBackground.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(displayMetrics.widthPixels, -2);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
        addView(mFliggyFloorBackground, lp);

        LinearLayout relativeLayout = new LinearLayout(stackManager);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setId(0);
        // Converts 6 dp to pixels and truncates; for example, density 2.75 gives 16.5, stored as
        // 16 pixels above and below the column.
        int topPadding = (int) (6 * density);
        relativeLayout.setPadding(0, topPadding, 0, topPadding);
        LayoutParams rl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl.gravity = Gravity.BOTTOM;
        // The column is added after the background, so it draws on top of the image.
        addView(relativeLayout, rl);

        iRefreshView = new HPRefreshHeader(stackManager);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(iRefreshView, layoutParams);

        TextView textView = new TextView(stackManager);
        textView.setGravity(Gravity.CENTER);
        textView.setText("下拉刷新");
        // The size is in dp units, 0xFF999999 is an opaque gray, and up to three lines of text are
        // allowed.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setTextColor(0xFF999999);
        textView.setMaxLines(3);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(textView, layoutParams1);
        mRefreshState = textView;

    }

    /**
     * Returns the label created in init, or $ipChange's result when one is set.
     */
    public TextView getRefreshStateText() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("getRefreshStateText.()Landroid/widget/TextView;", new Object[]{this});
        }
        return mRefreshState;
    }

    /**
     * mSlogan is not assigned in this class, so without $ipChange this returns null.
     */
    public ImageView getSlogan() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (ImageView) $ipChange.ipc$dispatch("getSlogan.()Landroid/widget/ImageView;", new Object[]{this});
        }
        return mSlogan;
    }

    /**
     * The returned View is the HPRefreshHeader built in init, which also implements
     * PullRefreshController.
     */
    public View getIRefreshView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getIRefreshView.()Landroid/view/View;", new Object[]{this});
        }
        return iRefreshView;
    }

    /**
     * Routes no superclass call and always throws InstantReloadException.
     */
    public static Object ipc$super(TBHeadView view, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/dovecontainer/view/refresh/TBHeadView"));
    }

}
