/*
 * Hosts a detail fragment in a content container that takes part of the screen height, set by the
 * "ratio" query parameter of the launching URI, beneath an upper spacer and with an overlay view.
 * onCreate sizes the spacer and container by weight, loads VesselFragment with itemId and sellerId
 * from the URI, and attaches enter animations. Back press, finish and onSpaceAreaClick all run
 * playExitAnimation. That method animates both views out and calls the real Activity.finish only
 * after a delay. onPostCreate applies the status bar flags and a transparent status bar colour.
 */
package com.taobao.tphome.item_detail.vessel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.yokeyword.fragmentation.SupportActivity;

public class VesselActivity extends SupportActivity {
    public static transient volatile IpChange $ipChange;


    private View fragmentContainer;
    private View overlayView;

    /**
     * Percentage of the split height given to the content container; it stays 62 unless the URI
     * supplies a ratio.
     */
    private int ratioPercent = 62;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Zero resources turn off the default window transition, so only the view animations below
        // are seen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_vessel_container);

        overlayView = findViewById(R.id.activity_vessel_overlay_view);

        String ratio = getIntent().getData() != null ? getIntent().getData().getQueryParameter("ratio") : null;
        if (!TextUtils.isEmpty(ratio)) {
            // A ratio of 0.7 gives ratioPercent 70, and the cast truncates, so 0.755 gives 75.
            // Text that Float.valueOf cannot parse throws NumberFormatException out of onCreate.
            float ratioF = Float.valueOf(ratio);
            ratioPercent = (int) (100 * ratioF);
        }
        String itemId = getIntent().getData() != null ? getIntent().getData().getQueryParameter("itemId") : null;
        String sellerId = getIntent().getData() != null ? getIntent().getData().getQueryParameter("sellerId") : null;


        LinearLayout.LayoutParams upperParams =
                (LinearLayout.LayoutParams) findViewById(R.id.activity_vessel_upper_dummy)
                        .getLayoutParams();
        // The two weights always sum to 100: with ratioPercent 70, the upper spacer gets 30 and
        // the content container gets 70.
        upperParams.weight = 100 - ratioPercent;

        LinearLayout.LayoutParams bottomParams =
                (LinearLayout.LayoutParams) findViewById(R.id.activity_vessel_content_container)
                        .getLayoutParams();
        bottomParams.weight = ratioPercent;

        // A fragment already restored after the activity is recreated is reused, so the root
        // fragment is loaded only once.
        VesselFragment vesselFragment = findFragment(VesselFragment.class);
        if (vesselFragment == null) {
            Bundle bundle = new Bundle();
            if (getIntent().getData() != null) {
                for (String queryKey : getIntent().getData().getQueryParameterNames()) {
                    bundle.putString(queryKey, getIntent().getData().getQueryParameter(queryKey));
                }
            }
            vesselFragment = VesselFragment.newInstance(itemId,sellerId);
            loadRootFragment(R.id.activity_vessel_content_container, vesselFragment);
        }

        // The enter animations are attached with setAnimation rather than started directly, so
        // they run when the views are next drawn.
        Animation overlayAnimation = AnimationUtils.loadAnimation(this, R.anim.tphome_detail_alpha_in);
        overlayView.setAnimation(overlayAnimation);

        Animation containerAnimation = AnimationUtils.loadAnimation(this, R.anim.tphome_detail_vessel_translate_in);
        fragmentContainer = findViewById(R.id.activity_vessel_content_container);
        fragmentContainer.setAnimation(containerAnimation);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onPostCreate(savedInstanceState);
        applyStatusBarStyle();
    }

    private void applyStatusBarStyle() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // API 23 and above also get the light-status-bar flag, and API 21–22 get layout-stable
        // instead; both let content lay out under the status bar.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The transparent colour lets the translucent, full-screen layout show through behind the
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void onSpaceAreaClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSpaceAreaClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // Goes through the same animated exit as the back key.
        onBackPressedSupport();
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("finish.()V", new Object[]{this});
            return;
        }
        // Overridden so that every finish call animates first. The real finish happens later
        // through VesselActivity.super.finish, which does not come back into this method.
        playExitAnimation();
    }

    @Override
    public void onBackPressedSupport() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
            return;
        }
        playExitAnimation();
    }

    private void playExitAnimation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        Animation overlayAnimation = AnimationUtils.loadAnimation(this, R.anim.tphome_detail_alpha_out);
        overlayView.setAnimation(overlayAnimation);

        final Animation containerAnimation = AnimationUtils.loadAnimation(this, R.anim.tphome_detail_vessel_translate_out);
        containerAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V",
                            new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V",
                            new Object[]{this, animation});
                    return;
                }
                // Hides the container so it does not reappear once the out animation ends, then
                // detaches the listener and clears the finished animation.
                fragmentContainer.setVisibility(View.GONE);
                containerAnimation.setAnimationListener(null);
                fragmentContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V",
                            new Object[]{this, animation});
                    return;
                }

            }
        });

        fragmentContainer.startAnimation(containerAnimation);

        // The real finish is timed by the overlay animation's duration, not the container's, and
        // runs whether or not the container's end callback has fired.
        fragmentContainer.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Calls the Activity implementation directly to avoid looping back into the
                // overridden finish; the zero transition again turns off the system exit
                // animation.
                VesselActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        }, overlayAnimation.getDuration());
    }

    // Lets a runtime patch call the superclass implementation of an overridden method.
    public static Object ipc$super(VesselActivity activity, String methodSignature, Object... args) throws InstantReloadException {
        // Each recognised hash runs one of the super$ helpers below, casting args to that method's
        // parameter types; an unknown hash throws InstantReloadException.
        int hashCode = methodSignature.hashCode();
        if (hashCode == -641568046) {
            activity.super$onCreate((Bundle) args[0]);
            return null;
        }
        if (hashCode == 1150324634) {
            activity.super$finish();
            return null;
        }
        if (hashCode == 1835627922) {
            activity.super$onPostCreate((Bundle) args[0]);
            return null;
        }
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodSignature, Integer.valueOf(methodSignature.hashCode()),
                "com/taobao/tphome/item_detail/vessel/VesselActivity"));
    }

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
