/*
 * Shows a comment panel as a dialog-style activity: a fragment built from the launch URI's query
 * parameters fills a lower panel, and a clickable blank area fills the rest. onCreate splits the
 * two areas by layout weight and attaches fade-in and slide-up animations. When the fragment
 * reports it is done, dismiss runs the exit animations and finishes after the fade-out's duration.
 * finish() is overridden to do nothing, so the activity ends through finishDirect. The closing
 * flag stops back presses from asking the fragment to close again while the exit runs.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.homeai.utils.EventTrackUtils;

import me.yokeyword.fragmentation.SupportActivity;

import app.support.DisplayUtils2;

public class CommentDailogActivity extends SupportActivity {
    private View rootView;
    private CommentDailogFragment commentFragment;
    /**
     * Weight share out of 100 for the panel; the blank area gets 100 minus this. onCreate always
     * replaces the default.
     */
    private int panelRatio = 85;
    private int retryCount = 0;

    public boolean interactive = true;
    /**
     * Set when the exit animation starts; onBackPressedSupport checks it.
     */
    public boolean closing;
    private View panelView;
    private volatile boolean finishing;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the system window transition so only the view animations below are seen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_comment_detail);
        rootView = findViewById(R.id.root);
        closing = false;
        String ratioStr = getIntent().getData().getQueryParameter("ratio");
        if (!TextUtils.isEmpty(ratioStr)) {
            // A fractional ratio such as "0.7" becomes 70; the cast truncates.
            panelRatio = (int) (Float.valueOf(ratioStr) * 100);
        } else {
            // With no ratio, the panel takes what is left below a 16:9 area as wide as the screen.
            // For 1080x1920, 100*1080*0.5625/1920 is about 31.6, and 100-31.6 truncates to 68.
            panelRatio = (int) (100 - 100 * DisplayUtils2.getScreenWidth(this) * 0.5625 / DisplayUtils2.getScreenHeight(this));
        }
        ((LinearLayout.LayoutParams) findViewById(R.id.space_area).getLayoutParams()).weight = 100 - panelRatio;
        ((LinearLayout.LayoutParams) findViewById(R.id.fragment_panel).getLayoutParams()).weight = panelRatio;
        // Tapping the blank area asks the fragment to close; unlike onBackPressedSupport, this
        // path does not check closing.
        findViewById(R.id.space_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCommentFragment() != null) {
                    getCommentFragment().closeComment();
                }
            }
        });
        Uri uri = getIntent().getData();
        // Six query parameters are passed through unchanged; a missing one arrives as null.
        commentFragment = CommentDailogFragment.newInstance(uri.getQueryParameter("topCommentIds"), uri.getQueryParameter("localIds"), uri.getQueryParameter("postId"), uri.getQueryParameter("targetType"), uri.getQueryParameter("groupId"), uri.getQueryParameter("sourcePage"));
        // The fragment's close callback is the only caller of dismiss and so starts the animated
        // exit.
        commentFragment.setCommentCallBack(new CommentDailogFragment.CommentCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        loadRootFragment(R.id.fragment_panel, commentFragment);

        // Background fade-in
        Animation overlayIn = AnimationUtils.loadAnimation(this, R.anim.ciad_overlay_in);
        // The animation is attached rather than started, so it plays once the view is drawn.
        findViewById(R.id.dialog_bg).setAnimation(overlayIn);

        // Panel slide-up
        Animation panelIn = AnimationUtils.loadAnimation(this, R.anim.ciad_panel_in);
        panelIn.setInterpolator(new DecelerateInterpolator());
        panelView = findViewById(R.id.fragment_panel);
        panelView.setAnimation(panelIn);

    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyFullscreenFlags();
    }

    /**
     * Lets content lay out under a transparent status bar. API 23 and up also requests light
     * status-bar styling, API 21–22 adds layout-stable, and older versions are left unchanged.
     */
    private void applyFullscreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 点击空白区域: 关闭评论
     */
    public void onSpaceAreaClick(View v) {
        // Goes through the back-press handler so the closing check applies.
        onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        // Once closing is set, repeated presses during the exit no longer call closeComment.
        if (commentFragment != null && !closing) {
            commentFragment.closeComment();
        }
    }


    private void animateOutAndFinish() {
        // Set before the animations start, so back presses are ignored from here on.
        closing = true;

        // 面板下滑
        final Animation panelOut = AnimationUtils.loadAnimation(this, R.anim.ciad_panel_out);
        panelOut.setInterpolator(new LinearInterpolator());
        panelOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the panel where the slide-out leaves it and resets the fragment. It then
                // detaches the listener and animation so they do not fire again.
                findViewById(R.id.fragment_panel).setVisibility(View.INVISIBLE);
                getCommentFragment().reset();
                panelOut.setAnimationListener(null);
                findViewById(R.id.fragment_panel).clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        findViewById(R.id.fragment_panel).startAnimation(panelOut);

        // 背景淡出
        Animation overlayOut = AnimationUtils.loadAnimation(this, R.anim.ciad_overlay_out);
        findViewById(R.id.dialog_bg).setAnimation(overlayOut);
        overlayOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // After the fade-out, the background is given a fixed color from resources.
                findViewById(R.id.dialog_bg).setBackgroundColor(CommentDailogActivity.this.getResources().getColor(R.color.ehr_icon_bg_color));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.dialog_bg).startAnimation(overlayOut);

        // 延迟 finish 以等待动画结束
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Overriding the transition on both sides of the finish keeps the system exit
                // animation off.
                overridePendingTransition(0, 0);
                finishDirect();
                overridePendingTransition(0, 0);
            }
        }, overlayOut.getDuration());
    }

    private CommentDailogFragment getCommentFragment() {
        return commentFragment;
    }

    /**
     * Left empty so that any call to finish() leaves the activity open; only finishDirect ends it.
     */
    @Override
    public void finish() {

    }

    private void finishDirect() {
        // Bypasses the empty override and runs the real Activity finish.
        super.finish();
    }

    private void dismiss() {
        animateOutAndFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, records a page event and releases the comment component held for this
        // activity.
        EventTrackUtils.trackPageEvent(this, "Page_iHomeAPP_CommentWidget", false, "13092200");
        CommentBizComponent.getInstance(this).release(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The comment component is shown again only for request code 11111 with an OK result and
        // non-null data.
        if (requestCode == 11111 && resultCode == RESULT_OK && data != null) {
            CommentBizComponent.getInstance(this).show(this);
        }
    }

}
