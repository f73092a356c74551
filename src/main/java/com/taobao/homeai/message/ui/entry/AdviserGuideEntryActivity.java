/*
 * Plays a two-stage entry animation and then opens the chat window. onCreate puts the bitmap held
 * in BitmapCache into the guide icon and starts a FabAnimator. When the FabAnimator finishes, the
 * Lottie animation plays, and its end schedules navigation two seconds later through the shared
 * handler. The navigation target is built from the launching intent's data string and the
 * target_chat_window_url resource, and the activity finishes itself right after navigating.
 * onDestroy empties the handler, so no navigation fires after the activity is gone.
 */
package com.taobao.homeai.message.ui.entry;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.nav.Nav;

import app.support.BitmapCache;
import app.support.FabAnimator;
import app.support.UriUtils;

public class AdviserGuideEntryActivity extends Activity{
    private LottieAnimationView animationView;
    private FabAnimator guideView;
    private Handler handler = new Handler();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Window window = getWindow();
            // OR-ing keeps the flags already set and adds dark status bar icons to suit the
            // near-white bar colour set next; both calls need API 23, hence the check.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#FEFEFE"));
        }
        setContentView(R.layout.activity_adviser_guide_entry);
        animationView = findViewById(R.id.guide_animation_view);
        animationView.setAnimation("adviser_guide.json");
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //过渡结束后过两秒切开聊天界面
                if(AdviserGuideEntryActivity.this.isFinishing() || AdviserGuideEntryActivity.this.isDestroyed()){
                    return ;
                }
                postNavigation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        guideView = initGuideView();
        guideView.animateIn(new FabAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // start lottie animation
                animationView.playAnimation();
            }
        });
    }
    private void postNavigation(){
        // Clearing first leaves at most one pending navigation, even if the animation end is
        // reported more than once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may finish or be destroyed during the
                // two-second delay.
                if(AdviserGuideEntryActivity.this.isFinishing() || AdviserGuideEntryActivity.this.isDestroyed()){
                    return ;
                }
                String targetUriOri = getIntent().getDataString();
                String targetUriRel = UriUtils.replacePathKeepQuery(targetUriOri,getString(R.string.target_chat_window_url));
                Nav.from(AdviserGuideEntryActivity.this).toUri(targetUriRel);
                AdviserGuideEntryActivity.this.finish();
            }
        },2000);
    }
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private FabAnimator initGuideView() {
        ImageView imageView = findViewById(R.id.guide_icon);
        Bitmap bitmap = BitmapCache.getCachedBitmap();
        // The cached bitmap may be absent or already recycled; in either case the icon keeps
        // whatever image the layout gave it.
        if(null != bitmap && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
        // The cache is cleared even when its bitmap was unusable, so AdviserPreEntryActivity,
        // which skips capturing while a bitmap is cached, takes a fresh snapshot next time.
        BitmapCache.clearCachedBitmap();
        View targetView1 = findViewById(R.id.tmp_view_1);
        View targetView2 = findViewById(R.id.tmp_view_2);
        return new FabAnimator(imageView, targetView2, targetView1);
    }

}
