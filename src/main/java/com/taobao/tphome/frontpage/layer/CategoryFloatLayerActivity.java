/*
 * Shows a list of categories taken from the launching intent as a floating layer. On create, the
 * root view fades in and the list slides in. finish(), onBackPressedSupport and onSpaceAreaClick
 * all run exitWithAnimation, which plays the reverse fade and slide and then, after the fade's
 * duration, posts finishActivity. finishActivity reaches the superclass finish directly, so the
 * close does not loop back into the animation. The window is made translucent in onCreate and its
 * status bar is styled in onPostCreate. While the static $ipChange hook is set, each method hands
 * its call to that hook instead of running its own body.
 */
package com.taobao.tphome.frontpage.layer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;
import com.taobao.tphome.frontpage.model.Category;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

public class CategoryFloatLayerActivity extends SupportActivity {

    public static final String FLOAT_LAYER_CLICK_ACTION = "float_layer_click_action";

    /**
     * The list that slides in and out; its visibility is set to GONE when the exit slide ends.
     */
    private RecyclerView recyclerView;
    /**
     * Root container whose fade-in and fade-out frame the list; the fade-out's duration also
     * decides when the activity really closes.
     */
    private View rootView;

    /**
     * Static hook shared by all instances; while non-null, each method forwards its receiver and
     * arguments to ipc$dispatch and uses that result.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Static accessor through which the exit animation listener reaches the list of a given
     * instance.
     */
    public static RecyclerView getRecyclerView(CategoryFloatLayerActivity cfla) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RecyclerView) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/frontpage/layer/CategoryFloatLayerActivity;)Landroid/support/v7/widget/RecyclerView;", new Object[]{cfla});
        }
        return cfla.recyclerView;
    }

    /**
     * Closes the activity for real; the delayed runnable in exitWithAnimation calls it once the
     * fade-out has had time to play.
     */
    public static void finishActivity(CategoryFloatLayerActivity cfla) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lcom/taobao/tphome/frontpage/layer/CategoryFloatLayerActivity;)V", new Object[]{cfla});
            return;
        }
        // Bypasses the overridden finish(), which would start the exit animation again
        cfla.super$finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // Translucent status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Zero resource ids turn off the system enter transition, leaving only the layer's own
        // fade and slide.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_category_float_layer);
        rootView = findViewById(R.id.root_view);
        recyclerView = (RecyclerView) findViewById(R.id.category_float_layer_recyclerview);

        // The list is bound before its slide-in animation is attached, so the adapter is already
        // set when the view first draws.
        setupList();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.home_alpha_in);
        // setAnimation does not start the animation at once; the fade and the slide begin when the
        // views are drawn.
        rootView.setAnimation(animation);

        Animation translate_animation = AnimationUtils.loadAnimation(this, R.anim.home_float_translate_in);
        recyclerView.setAnimation(translate_animation);
    }

    // Binds the category list passed in the intent
    private void setupList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        ArrayList<Category> dataList = null;
        try {
            Intent intent = getIntent();
            // An extra of another type throws ClassCastException, which is caught and printed like
            // any other failure, leaving dataList null.
            dataList = (ArrayList<Category>) intent.getSerializableExtra("data");
        }catch (Exception e) {
            e.printStackTrace();
        }
        // With no list, finish() starts the animated exit rather than closing at once, and the
        // method still goes on to bind an adapter to the list as it stands.
        if (dataList == null) {
            finish();
        }
        // Vertical, top-to-bottom layout, so rows follow the order of the intent's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        CategoryAdapter mAdapter = new CategoryAdapter(CategoryFloatLayerActivity.this, dataList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onPostCreate(savedInstanceState);
        // Status bar flags are set here, after setContentView in onCreate has already built the
        // decor view.
        applyStatusBarStyle();
    }

    private void applyStatusBarStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Dark status bar icons on Android 6.0 and above
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and 22 have no light-status-bar flag, so only the full-screen layout and
            // stable insets are requested and the icons keep their default colour.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Together with the full-screen layout flags, a transparent colour lets the layer's
            // content show through the status bar.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Click handler for the area around the list; it closes the layer the same way as back.
     */
    public void onSpaceAreaClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSpaceAreaClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Any finish() call, including the one in setupList, is turned into the animated exit; the
     * real close goes through finishActivity.
     */
    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
            return;
        }
        exitWithAnimation();
    }

    @Override
    public void onBackPressedSupport() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
            return;
        }
        exitWithAnimation();
    }

    /**
     * Fades the root out and slides the list out together, then closes after a delay equal to the
     * fade's duration; the slide's end listener and the delayed close run independently of each
     * other.
     */
    private void exitWithAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.home_alpha_out);
        rootView.setAnimation(animation);
        final Animation translate_animation = AnimationUtils.loadAnimation(this, R.anim.home_float_translate_out);
        translate_animation.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
            }

            // After the slide ends, the list is hidden so it stays out of view, and the listener
            // is detached before the animation is cleared from the view.
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                CategoryFloatLayerActivity.getRecyclerView(CategoryFloatLayerActivity.this).setVisibility(View.GONE);
                translate_animation.setAnimationListener(null);
                CategoryFloatLayerActivity.getRecyclerView(CategoryFloatLayerActivity.this).clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });
        // startAnimation plays the slide-out right away; the listener above hides the list when it
        // ends.
        recyclerView.startAnimation(translate_animation);
        // The close is timed by the fade-out's duration, e.g. a 300 ms fade closes the activity
        // 300 ms from now, whether or not the slide has ended.
        recyclerView.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                finishActivity(CategoryFloatLayerActivity.this);
                // Zero ids suppress the system exit transition, since the layer has already
                // animated itself away.
                overridePendingTransition(0, 0);
            }
        }, animation.getDuration());
    }

    /**
     * Lets the hook call superclass versions of overridden methods by signature: the signature's
     * hashCode selects a super$ wrapper, and any unmatched signature throws InstantReloadException
     * naming the signature and its hash.
     */
    public static Object ipc$super(CategoryFloatLayerActivity activity, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case 1150324634:
                activity.super$finish();
                return null;
            case 1835627922:
                activity.super$onPostCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/tphome/frontpage/layer/CategoryFloatLayerActivity"));
        }
    }

    /**
     * Wrappers that expose the superclass methods to the static ipc$super and finishActivity,
     * which cannot use super themselves.
     */
    private void super$finish() {
        super.finish();
    }

    private void super$onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
