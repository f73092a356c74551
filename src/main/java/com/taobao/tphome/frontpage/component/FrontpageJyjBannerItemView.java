/*
 * Builds a banner tile that switches between a narrow collapsed form and a wider expanded form.
 * init creates a cover image, a title and a hidden subtitle, then sets up one ValueAnimator whose
 * progress fraction drives the tile width, the image height and the title's bottom margin
 * together. bindData fills the colour, the texts and the first cover from a JSON group.
 * animToExpand and animToCollapse share the isExpand flag with the animator's end listener, which
 * sets the final text style and subtitle visibility. Drawing is clipped to a rounded rectangle
 * rebuilt in onSizeChanged.
 */
package com.taobao.tphome.frontpage.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.frontpage.util.ImageCornerUtil;

public class FrontpageJyjBannerItemView extends FrameLayout {

    /**
     * Length in milliseconds of one expand or collapse run, passed to the animator in
     * initAnimation.
     */
    public static final int ANIM_DURATION = 300;
    /**
     * Tile widths in dp; their difference, 91dp, is the distance the animator covers.
     */
    public static final int NORMAL_LAYOUT_WIDTH = 54;
    public static final int SELECTED_LAYOUT_WIDTH = 145;
    /**
     * dp
     */
    public static final int NORMAL_IMAGE_HEIGHT = 34;
    /**
     * dp
     */
    public static final int SELECTED_IMAGE_HEIGHT = 52;
    /**
     * Fixed image width in dp; the animation changes only the image height.
     */
    public static final int NORMAL_IMAGE_WIDTH = 52;
    /**
     * dp
     */
    public static final int NORMAL_TEXT_SIZE = 11;
    /**
     * dp
     */
    public static final int SELECTED_TEXT_SIZE = 13;
    private TPImageView imageView;
    private TextView titleView;
    private TextView subTitleView;
    private ValueAnimator expandAnimator;
    /**
     * Set when an expand or collapse is requested; the end listener also rewrites it from the
     * direction the run took.
     */
    private boolean isExpand;
    /**
     * Radius in px for the clip path, converted from ROUND_CORNER dp.
     */
    private float cornerRadius;
    public static final int ROUND_CORNER = 10;
    //裁切的path
    private Path path = new Path();
    /**
     * Bounds of the view, replaced on each size change and used to rebuild path.
     */
    private RectF rectF;

    public FrontpageJyjBannerItemView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FrontpageJyjBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontpageJyjBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        cornerRadius = DisplayUtils2.dpToPx(ROUND_CORNER);
        imageView = new TPImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int indent = DisplayUtils2.dpToPx(1);
        // The image keeps its 52dp width and is pinned to the right with a 1dp inset on each side;
        // the animator later changes only its height.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(NORMAL_IMAGE_WIDTH), DisplayUtils2.dpToPx(NORMAL_IMAGE_HEIGHT));
        imageLayoutParams.gravity = Gravity.RIGHT;
        imageLayoutParams.topMargin = indent;
        imageLayoutParams.leftMargin = indent;
        imageLayoutParams.rightMargin = indent;
        imageLayoutParams.bottomMargin = indent;
        // The image gets its own 10dp rounding, matching the tile's clip radius.
        ImageCornerUtil.setRoundRadius(imageView, DisplayUtils2.dpToPx(ROUND_CORNER));
        addView(imageView, imageLayoutParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NORMAL_TEXT_SIZE);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored bottom-left, so growing bottomMargin during expansion lifts the title up the
        // tile.
        titleLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        titleLayoutParams.leftMargin = DisplayUtils2.dpToPx(6);
        titleLayoutParams.bottomMargin = DisplayUtils2.dpToPx(2);
        addView(titleView, titleLayoutParams);

        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        subTitleView.setTextColor(Color.WHITE);
        // Invisible rather than gone, so it keeps its place 30dp from the top; it appears only
        // when an expand run ends.
        subTitleView.setVisibility(INVISIBLE);
        subTitleView.setSingleLine();
        FrameLayout.LayoutParams subTitleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleLayoutParams.leftMargin = DisplayUtils2.dpToPx(6);
        subTitleLayoutParams.topMargin = DisplayUtils2.dpToPx(30);
        addView(subTitleView, subTitleLayoutParams);

        isExpand = false;

        // Must run after the child views exist, because the update listener reads their layout
        // params.
        initAnimation();
    }

    public void bindData(JSONObject data) {
        // If groupColor is missing or fails to parse, the exception is caught and the colour stays
        // 0, a fully transparent background.
        int color = 0;
        try {
            String colorStr = data.getString("groupColor");
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackgroundColor(color);
        String title = data.getString("groupName");
        titleView.setText(title);
        String subTitle = data.getString("groupDesc");
        subTitleView.setText(subTitle);
        JSONArray groupContents = data.getJSONArray("groupContents");
        // Only the first entry's coverUrl is used; with no entries the image keeps whatever it
        // showed before.
        if (groupContents != null && groupContents.size() > 0) {
            JSONObject groupContent = groupContents.getJSONObject(0);
            String coverUrl = groupContent.getString("coverUrl");
            this.imageView.setImageUrl(coverUrl);
        }
    }

    /**
     * isExpand holds the target state as soon as a run is requested, so this guard sees the state
     * the item is heading to even while the animator runs.
     */
    public void animToExpand() {
        if (isExpand) {
            return;
        }
        isExpand = true;
        // If a collapse is still running, reversing turns it around from its current point instead
        // of restarting from the narrow state.
        if (expandAnimator.isRunning()) {
            expandAnimator.reverse();
        } else {
            expandAnimator.start();
        }
    }

    public void animToCollapse() {
        if (!isExpand) {
            return;
        }
        isExpand = false;
        // The subtitle hides at once instead of waiting for the run to end.
        subTitleView.setVisibility(INVISIBLE);
        // reverse() on an idle animator plays it backward from full width; on a running expand it
        // turns back from where it is.
        expandAnimator.reverse();
    }

    private void initAnimation() {
        // Width gain in px. The listener reads only the fraction, so the int values the animator
        // produces are not used.
        final int widthStep = DisplayUtils2.dpToPx(SELECTED_LAYOUT_WIDTH - NORMAL_LAYOUT_WIDTH);
        final int titleMarginStep = DisplayUtils2.dpToPx(24);
        expandAnimator = ValueAnimator.ofInt(0, widthStep);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // f runs from 0 to 1 on expand and from 1 to 0 on reverse, so each property is
                // start + step * f. At f = 0.5 the width is 54dp + 45.5dp, the image height 34dp +
                // 9dp = 43dp, and the title margin 2dp + 12dp = 14dp, each in px.
                float f = animation.getAnimatedFraction();
                LayoutParams titleLayoutParams = (LayoutParams) titleView.getLayoutParams();
                titleLayoutParams.bottomMargin = (int) (DisplayUtils2.dpToPx(2) + titleMarginStep * f);
                titleView.setLayoutParams(titleLayoutParams);

                // The parent must be a LinearLayout, or this cast throws on the first frame.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                layoutParams.width = (int) (DisplayUtils2.dpToPx(NORMAL_LAYOUT_WIDTH) + widthStep * f);
                setLayoutParams(layoutParams);

                LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
                imageLayoutParams.height = (int) (DisplayUtils2.dpToPx(NORMAL_IMAGE_HEIGHT) + DisplayUtils2.dpToPx(SELECTED_IMAGE_HEIGHT - NORMAL_IMAGE_HEIGHT) * f);
                imageView.setLayoutParams(imageLayoutParams);
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Below API 26 only this form is called; isExpand already holds the target state.
                onAnimationEnd(animation, !isExpand);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Takes the flag from the direction the finished run took, so it matches what is
                // on screen.
                isExpand = !isReverse;
                // Text size and weight change at the end of a run instead of animating: 11dp
                // regular when collapsed, 13dp bold with the subtitle shown when expanded.
                if (isReverse) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NORMAL_TEXT_SIZE);
                    titleView.setTypeface(Typeface.DEFAULT);
                } else {
                    subTitleView.setVisibility(VISIBLE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SELECTED_TEXT_SIZE);
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
        expandAnimator.setDuration(ANIM_DURATION);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rectF is first set here, so path stays empty until the view has a size.
        rectF = new RectF(0, 0, w, h);
        resetPath();
    }

    private void resetPath() {
        path.reset();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping around super.draw rounds the corners of the background colour set in bindData
        // as well as the children.
        int clip = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(clip);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children drawn through dispatchDraw get the same rounded clip; restoreToCount removes it
        // afterwards so later drawing on this canvas is not affected.
        int clip = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(clip);
    }
}
