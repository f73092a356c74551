/*
 * Shows a bottom-docked, full-width panel with camera, gallery and cancel buttons that slides up
 * when created and slides down before the activity closes. finish is overridden so any call to it,
 * including cancel, first plays the hide animation and only ends the activity when that completes,
 * while the camera and gallery buttons call the superclass finish directly and so skip it.
 */
package com.taobao.android.pissarro;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.tphome.R;

public class ImageChoiceActivity extends FragmentActivity implements View.OnClickListener{
    public static transient volatile IpChange $ipChange;
    private View contentView;

    /**
     * The theme is set before super.onCreate so the floating style applies to the window the
     * superclass creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null){
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", this, savedInstanceState);
            return;
        }
        setTheme(R.style.Pissarro_Float_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_choice_dialog);
        contentView = findViewById(R.id.content);
        contentView.startAnimation(createShowAnimation());

        findViewById(R.id.button_camera).setOnClickListener(this);
        findViewById(R.id.button_gallery).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);

        // Docking the window at the bottom with match-parent width makes the content sit as a
        // sheet along the screen's lower edge.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange != null){
            ipChange.ipc$dispatch("finish.()V",this);
            return;
        }
        Animation mHideAnimation = createHideAnimation();
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange != null){
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", this, animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange != null){
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V",this,animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange != null){
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V",this,animation);
                    return;
                }
                // The qualified super call ends the activity without re-entering the overridden
                // finish, which would start the hide animation again.
                ImageChoiceActivity.super.finish();
            }
        });
        // With no content view there is nothing to animate, so the activity closes at once.
        if (contentView != null) {
            contentView.startAnimation(mHideAnimation);
        } else {
            super.finish();
        }
    }

    private Animation createShowAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null){
            return (Animation) ipChange.ipc$dispatch("a.()Landroid/view/animation/Animation;", this);
        }
        // Starts one full view height below its place and slides to it; a 600-pixel-tall panel
        // begins 600 pixels down and rises over 250 ms.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(250);
        return mShowAction;
    }

    private Animation createHideAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Animation) ipChange.ipc$dispatch("b.()Landroid/view/animation/Animation;",this);
        }
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(250);
        // Fill-after keeps the panel at its off-screen end position, so it does not jump back into
        // view between the animation ending and the activity closing.
        mHiddenAction.setFillAfter(true);
        return mHiddenAction;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null){
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", this, v);
            return;
        }
        int id = v.getId();
        if (id == R.id.button_cancel) {
            // Cancel goes through the overridden finish and so plays the hide animation.
            finish();
        } else if (id == R.id.button_camera) {
            // After ServiceImpl.a receives this activity, the superclass finish closes it
            // immediately, without the slide-down.
            ServiceImpl.a(this);
            super.finish();
        } else if (id == R.id.button_gallery) {
            ServiceImpl.b(this);
            super.finish();
        }
    }
}
