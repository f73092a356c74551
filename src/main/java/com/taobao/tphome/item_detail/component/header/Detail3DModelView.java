/*
 * Hosts a 3D model preview inside a detail page header: a full-screen model view sits under a
 * transparent tap mask, with a bounding-box button, a close button and a centred icon layered
 * above. onBindData reads the model and texture URLs from the bound JSON and starts loading. A tap
 * on the mask or the bounding-box button starts one shared ValueAnimator that grows the enclosing
 * header container towards the screen bottom. The close button or Back runs that same animator in
 * reverse. The animator's end listener is the only place that updates isExpand and disableTouch.
 * The animator is built lazily on first expansion because it reads the parent hierarchy, which
 * exists only once the view is attached.
 */
package com.taobao.tphome.item_detail.component.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.arhome.kit.component.ARHomeModelView;
import com.taobao.homeai.foundation.utils.DisplayUtils2;

public class Detail3DModelView  extends FrameLayout implements View.OnClickListener, DetailHeaderItem {

    private Detail3DModelInnerView modelView;

    private static final String MODEL_URL = "http://models.example/output/t3d-model/resourceVersion-5/10416060/1/material-transform/t3d-bake-obj-png/Uniq/65f52914-f0b8-4dba-bd4d-e67b5051e529/65f52914-f0b8-4dba-bd4d-e67b5051e529.obj?Expires=1749714378&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";
    private static final String TEXTURE_URL = "http://models.example/output/t3d-model/resourceVersion-5/10416060/1/material-transform/t3d-bake-obj-png/Uniq/65f52914-f0b8-4dba-bd4d-e67b5051e529/65f52914-f0b8-4dba-bd4d-e67b5051e529.png?Expires=1749714378&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";

    /**
     * Set only when an animation run ends, so it stays false while the first expansion is still
     * running.
     */
    private boolean isExpand;
    /**
     * Starts false, matching the disableDrawBoundingBox call in onBindData and the initial show
     * icon.
     */
    private boolean isCurrentEnableBoundingBox;
    /**
     * Built once by initialExpandAnim. The same animator runs forward to expand and is reversed to
     * collapse.
     */
    private ValueAnimator expandAnimator;
    private static final int ANIM_DURATION = 350;
    private ImageView showRuleButton;
    private ImageView collapseButton;

    private int enterArBtnBottomMargin;
    private int showModelBtnBottomMargin;

    /**
     * Starts true. At each animation end the view pager receives this value and the model view
     * receives its inverse, so exactly one of the two accepts touches.
     */
    private boolean disableTouch = true;

    public Detail3DModelView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private ImageView iconView;
    private View modelViewMask;
    /**
     * Children are added in z-order: model view, mask, bounding-box button, close button, icon.
     * The later ones draw on top, so the mask covers the model view and takes taps while
     * collapsed.
     */
    private void init(Context context) {
        modelView = new Detail3DModelInnerView(context);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Sized to the full screen and centred, so only the middle of the model shows while the
        // header is still short.
        LayoutParams layoutParams = new LayoutParams(screenWidth, screenHeight);
        layoutParams.gravity = Gravity.CENTER;
        addView(modelView, layoutParams);
        modelView.setCallback(new ARHomeModelView.ModelLoadCallback() {
            @Override
            public void onModelLoaded() {
                // The icon appears only after the model loads. It is hidden again when expansion
                // starts and shown again after a collapse.
                iconView.setVisibility(VISIBLE);
            }
        });

        // The mask matches the model view in size and sits above it, so a tap expands the header
        // instead of reaching the model.
        modelViewMask = new View(context);
        layoutParams = new LayoutParams(screenWidth, screenHeight);
        layoutParams.gravity = Gravity.CENTER;
        modelViewMask.setOnClickListener(this);
        addView(modelViewMask, layoutParams);

        int buttonSize = DisplayUtils2.dpToPx(40.0F);
        int rightMargin = DisplayUtils2.dpToPx(16.0F);

        // 进入AR按钮
        LayoutParams arParams = new LayoutParams(buttonSize, buttonSize);
        arParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        arParams.rightMargin = rightMargin;
        enterArBtnBottomMargin = DisplayUtils2.dpToPx(118.0F);
        arParams.bottomMargin = enterArBtnBottomMargin;

        // 展开模型按钮
        showRuleButton = new ImageView(context);
        showRuleButton.setImageResource(R.drawable.icon_model_show_bounding_box);
        LayoutParams showModelParams = new LayoutParams(buttonSize, buttonSize);
        showModelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        showModelParams.rightMargin = rightMargin;
        // The close button uses the same bottom margin, so the two buttons move together during
        // the animation.
        showModelBtnBottomMargin = DisplayUtils2.dpToPx(66.0F);
        showModelParams.bottomMargin = showModelBtnBottomMargin;
        addView(showRuleButton, showModelParams);
        showRuleButton.setOnClickListener(this);

        // 关闭按钮
        collapseButton = new ImageView(context);
        collapseButton.setImageResource(R.drawable.icon_model_close);
        LayoutParams collapseParams = new LayoutParams(buttonSize, buttonSize);
        collapseParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        collapseParams.bottomMargin = showModelBtnBottomMargin;
        // Stays hidden until an expand run ends and is hidden again after a collapse.
        collapseButton.setVisibility(GONE);
        addView(collapseButton, collapseParams);
        collapseButton.setOnClickListener(this);

        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.model);
        iconView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(buttonSize, buttonSize);
        iconParams.gravity = Gravity.CENTER;
        addView(iconView, iconParams);
    }

    @Override
    public void onBindData(JSONObject jsonObject, String tradeId) {
        // If extra, header or 3dModelInfo is absent, nothing loads and the background colour is
        // not set.
        JSONObject extra = jsonObject.getJSONObject("extra");
        if (extra != null) {
            JSONObject header = extra.getJSONObject("header");
            if (header != null) {
                JSONObject modelInfo = header.getJSONObject("3dModelInfo");
                if (modelInfo != null) {
                    String objUrl = modelInfo.getString("obj");
                    String txtr = modelInfo.getString("txtr");
                    modelView.setBackgroundColor(Color.parseColor("#D6D0C4"));
                    modelView.loadModel(objUrl, txtr);
                    modelView.disableDrawBoundingBox();
                }
            }

        }
    }

    @Override
    public void onResume() {
        modelView.onResume();
    }

    @Override
    public void onPause() {
        modelView.onPause();
    }

    @Override
    public void onDestroy() {
        // cancel() also dispatches onAnimationEnd, so the end listener finishes its view updates
        // before the model view is destroyed.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
            expandAnimator = null;
        }
        modelView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The bounding-box button has two roles: it expands while collapsed and toggles the
        // bounding box once expanded.
        if (v == showRuleButton) {
            if (!isExpand) {
                doExpandAnim();
            } else {
                switchShowBoundingBox();
            }
        } else if (v == collapseButton) {
            doCollapseAnim();
        } else if (v == modelViewMask) {
            // doExpandAnim removes this listener, so further mask taps do nothing until a collapse
            // restores it.
            doExpandAnim();
        }
    }

    /**
     * The offset and start height are captured once, on the first expansion. Example: screen
     * height 2340 px, container bottom 900 px and 48 dp = 144 px give an offset of 1296, so a 900
     * px header grows to 2196 px.
     */
    private void initialExpandAnim() {
        if (expandAnimator == null) {
            // Requires the view's grandparent to be a DetailHeaderContainer; otherwise the cast
            // throws.
            DetailHeaderContainer container = (DetailHeaderContainer) getParent().getParent();
            int offset = DisplayUtils2.getScreenHeight() - container.getBottom() - DisplayUtils2.dpToPx(48.0F);
            int fromMargin = DisplayUtils2.dpToPx(56.0F);
            expandAnimator = ValueAnimator.ofInt(container.getMeasuredHeight(), container.getMeasuredHeight() + offset);
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.height = height;
                    // Reassigning the layout params each frame makes the container lay out again
                    // at the new height.
                    container.setLayoutParams(params);
                    float factor = animation.getAnimatedFraction();
                    LayoutParams l = (LayoutParams) showRuleButton.getLayoutParams();
                    // fromMargin is 56 dp. At fraction 0.5 the margin is 66 − 28 = 38 dp, and at
                    // the end it is 10 dp. In reverse the fraction falls back to 0, restoring 66
                    // dp.
                    l.bottomMargin = showModelBtnBottomMargin - (int) (fromMargin * factor);
                    showRuleButton.setLayoutParams(l);
                    l = (LayoutParams) collapseButton.getLayoutParams();
                    l.bottomMargin = showModelBtnBottomMargin - (int) (fromMargin * factor);
                    collapseButton.setLayoutParams(l);
                    // On reverse the fraction goes from 1 to 0, so the tab bar fades back in.
                    container.getHeaderTabBar().setAlpha(1 - factor);
                    // Example: a start scale of 2.0 gives 2.5 at fraction 0.5 and 3.0 at the end.
                    float startScale = modelView.getInitializeScaleValue();
                    // scales up to 1.5x the initial scale as the header expands
                    float scaleValue = factor * startScale * 0.5f + startScale;
                    modelView.scaleTo(scaleValue);
                }
            });
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Below API 26 only this form is called; a run that started expanded is the
                    // reverse.
                    onAnimationEnd(animation, isExpand);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // A forward run marks the header as expanded; a reverse run marks it as
                    // collapsed.
                    isExpand = !isReverse;
                    if (isReverse) {
                        modelView.reset();
                        collapseButton.setVisibility(GONE);
                        iconView.setVisibility(VISIBLE);
                        disableTouch = false;
                    } else {
                        collapseButton.setVisibility(VISIBLE);
                        // The tab bar is hidden only after expansion. doCollapseAnim shows it
                        // again before reversing, so the reverse fade is visible.
                        container.getHeaderTabBar().setVisibility(GONE);
                        disableTouch = true;
                    }
                    container.getViewPager().setDisableTouch(disableTouch);
                    modelView.setDisableTouch(!disableTouch);
                }
            });
            expandAnimator.setDuration(ANIM_DURATION);

            // Requires the AppBarLayout two levels above the container, and its behaviour must be
            // an AppBarLayout.Behavior.
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) ((AppBarLayout) container.getParent().getParent()).getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) coordinatorLayoutParams.getBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Dragging the app bar is blocked only after an expansion has finished.
                    return !isExpand;
                }
            });
        }
    }

    /**
     * Flips the bounding-box drawing and the button icon together, keeping the flag, icon and
     * drawing state in step.
     */
    private void switchShowBoundingBox() {
        if (isCurrentEnableBoundingBox) {
            showRuleButton.setImageResource(R.drawable.icon_model_show_bounding_box);
            modelView.disableDrawBoundingBox();
        } else {
            showRuleButton.setImageResource(R.drawable.icon_model_hidden_bounding_box);
            modelView.enableDrawBoundingBox();
        }
        isCurrentEnableBoundingBox = !isCurrentEnableBoundingBox;
    }

    private void doExpandAnim() {
        modelViewMask.setVisibility(INVISIBLE);
        modelViewMask.setOnClickListener(null);
        iconView.setVisibility(GONE);
        // Must run before start() because expandAnimator is null until the first expansion.
        initialExpandAnim();
        expandAnimator.start();
    }

    /**
     * Returns false, leaving Back to other handlers, when the header is not fully expanded or the
     * animator was never built.
     */
    private boolean doCollapseAnim() {
        if (isExpand && expandAnimator != null) {
            modelViewMask.setVisibility(VISIBLE);
            modelViewMask.setOnClickListener(this);
            DetailHeaderContainer container = (DetailHeaderContainer) getParent().getParent();
            container.getHeaderTabBar().setVisibility(VISIBLE);
            // The reverse run ends with isReverse true, which resets the model and restores the
            // icon.
            expandAnimator.reverse();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back collapses an expanded header and reports the event as consumed.
        return doCollapseAnim();
    }


    @Override
    public ViewGroup getContainerView() {
        // This view itself serves as the header item's container.
        return this;
    }

    /**
     * Appear and disappear events take no action; the model view is paused and resumed only
     * through onPause and onResume.
     */
    @Override
    public void onAppear() {

    }

    @Override
    public void onDisappear() {

    }
}
