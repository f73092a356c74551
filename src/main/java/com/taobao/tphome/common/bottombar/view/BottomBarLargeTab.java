/*
 * Shows a bottom-bar tab whose icon is a Lottie animation picked by an index kept in the static
 * mType. initLottieResName reads that index from shared preferences and clamps it to 0–4.
 * addLottieTabIcon builds the animated icon and loads the intro (prefix) animation for the index,
 * and falls back to the base class's ordinary icon if loading throws. While the view is attached,
 * it listens for two local broadcasts: one switches to a new index and restarts the intro, and the
 * other plays the intro once app boot has finished. In both paths the index's suffix animation is
 * swapped in when the intro ends.
 */
package com.taobao.tphome.common.bottombar.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tphome.common.bottombar.maintab.MainTabManager;
import com.taobao.tphome.common.bottombar.maintab.MainTabModel;

/**
 * Large Tab 类型
 */
@SuppressLint("ViewConstructor")
public class BottomBarLargeTab extends BottomBarTab {

    /**
     * When $ipChange is non-null, each method below passes its signature string and arguments to
     * ipc$dispatch and returns at once instead of running its own body; getRootHeight returns the
     * dispatched number.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "BottomBarLargeTab";
    public static final String ACTION_APP_MAIN_BOOT_FINISHED = "appMainBootFinished";
    public static final String ACTION_DECORATION_ASSISTANT_TAB_CHANGE = "ACTION_DECORATION_ASSISTANT_TAB_CHANGE";
    public static final String SHARE_PREFERENCE_DECORATION_ASSISTANT = "decoration_assistant";
    public static final String SHARE_PREFERENCE_KEY_TAB_INDEX = "tab_index";
    /**
     * Static, so one icon index is shared by every instance of this class in the process; it holds
     * -1 until initLottieResName or updateIconType assigns it.
     */
    private static int mType = -1;
    /**
     * Registered only between attach and detach, so broadcasts sent while the view is detached
     * never reach it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            if (ACTION_DECORATION_ASSISTANT_TAB_CHANGE.equals(intent.getAction())) {
                // The new index travels in the extra named by the same key that is used for the
                // stored preference value.
                int type = intent.getIntExtra(SHARE_PREFERENCE_KEY_TAB_INDEX, -1);
                updateIconType(type);
            } else if (ACTION_APP_MAIN_BOOT_FINISHED.equals(intent.getAction())) {
                // Plays the intro for the current shared index; the intent carries no index for
                // this action.
                playLottieRes(mType);
            }
        }
    };


    public BottomBarLargeTab(Context context, MainTabModel tabConfig, MainTabModel.TabModel tabModel) {
        super(context, null, tabConfig, tabModel);
    }

    public BottomBarLargeTab(Context context, AttributeSet attrs, MainTabModel tabConfig, MainTabModel.TabModel tabModel) {
        super(context, attrs, 0, tabConfig, tabModel);
    }

    private void registerBroadcast() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerBroadcast.()V", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DECORATION_ASSISTANT_TAB_CHANGE);
        intentFilter.addAction(ACTION_APP_MAIN_BOOT_FINISHED);
        // Goes through LocalBroadcastManager, so only broadcasts sent through the app's own local
        // manager arrive here.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcast() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unRegisterBroadcast.()V", new Object[]{this});
            return;
        }
        // Counterpart of registerBroadcast, run on detach so the receiver, which refers to this
        // view, does not stay registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void addLottieTabIcon(Context context, MainTabModel.TabModel tabModel, LinearLayout parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addLottieTabIcon.(Landroid/content/Context;Lcom/taobao/tphome/common/bottombar/maintab/MainTabModel$TabModel;Landroid/widget/LinearLayout;)V", new Object[]{this, context, tabModel, parent});
            return;
        }
        // The icon is a fixed 36 by 45 dp Lottie view, converted to pixels by DisplayUtils2.
        mIcon = new LottieAnimationView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils2.dpToPx(36.0F), DisplayUtils2.dpToPx(45.0F));
        layoutParams.gravity = 49; // Gravity.TOP | Gravity.CENTER_HORIZONTAL
        mIcon.setLayoutParams(layoutParams);
        try {
            // Loads the image folder and intro animation for mType before the view is added to the
            // parent, so a failure in either step skips addView and lands in the catch.
            initLottieRes(mType);
            parent.addView(mIcon);
        } catch (Exception e) {
            // Fallback path: records that Lottie is not in use, detaches the view if it did get a
            // parent, and lets the base class add its non-animated icon instead.
            useLottieSuccess = false;
            if (mIcon.getParent() != null) {
                ((ViewGroup) mIcon.getParent()).removeView(mIcon);
            }
            addTabIcon(context, tabModel, parent);
        }
    }

    @Override
    public int getRootHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getRootHeight.()I", new Object[]{this})).intValue();
        }
        // getDimension returns pixels as a float and the cast truncates it, so for example 56.7 px
        // becomes 56.
        return (int) getResources().getDimension(R.dimen.bottom_bar_height_large);
    }

    public void updateIconType(int type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateIconType.(I)V", new Object[]{this, type});
            return;
        }
        // Logs the requested type, the current shared type and this instance's hash, which tells
        // apart instances that share the static mType.
        Log.e(TAG, "updateIconType:" + type + "====" + mType + "====" + hashCode());
        // A repeated index does nothing. For example, with mType 2, a type of 2 leaves the running
        // animation alone, while 3 cancels it, rewinds to frame 0 and loads index 3.
        if (mType != type) {
            mType = type;
            ((LottieAnimationView) mIcon).cancelAnimation();
            ((LottieAnimationView) mIcon).setProgress(0.0F);
            setLottieRes(mType);
        }
    }

    @Override
    public void addTabTitle(Context context, MainTabModel.TabModel tabModel, LinearLayout root) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addTabTitle.(Landroid/content/Context;Lcom/taobao/tphome/common/bottombar/maintab/MainTabModel$TabModel;Landroid/widget/LinearLayout;)V", new Object[]{this, context, tabModel, root});
            return;
        }
        // Delegates unchanged to the base title layout.
        super.addTabTitle(context, tabModel, root);
    }

    /**
     * 传入大图标的索引
     *
     * @param index
     */
    private void initLottieRes(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLottieRes.(I)V", new Object[]{this, index});
            return;
        }
        // The cast runs only when mIcon is a LottieAnimationView, and the instanceof test is also
        // false for null; in any other case nothing is loaded.
        if (mIcon != null && mIcon instanceof LottieAnimationView) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) mIcon;
            // The image folder and the prefix animation are looked up at the same index that
            // initLottieResName uses for LARGE_LOTTIE_SUFFIX_NAMES.
            lottieAnimationView.setImageAssetsFolder(MainTabManager.LARGE_LOTTIE_IMAGE_FOLDER[index]);
            lottieAnimationView.setAnimation(MainTabManager.LARGE_LOTTIE_PREFIX_NAMES[index]);
        }
    }

    private void playLottieRes(final int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("playLottieRes.(I)V", new Object[]{this, index});
            return;
        }
        if (mIcon != null && mIcon instanceof LottieAnimationView) {
            final LottieAnimationView animationView = (LottieAnimationView) mIcon;
            // Playback starts after 300 ms. The listener below is added immediately, so it is in
            // place before the intro can end.
            animationView.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    animationView.playAnimation();
                }
            }, 300);

            // One-shot listener: on the first end it loads the suffix animation for the same index
            // and removes itself, so later ends are not handled here.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        return;
                    }
                    // Only loads the suffix animation; this callback does not call playAnimation.
                    animationView.setAnimation(MainTabManager.LARGE_LOTTIE_SUFFIX_NAMES[index]);
                    animationView.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }
            });
        }
    }

    /**
     * Unlike playLottieRes, this reloads both the image folder and the prefix animation for the
     * new index before playing, and waits only 30 ms.
     */
    private void setLottieRes(final int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLottieRes.(I)V", new Object[]{this, index});
            return;
        }
        if (mIcon != null && mIcon instanceof LottieAnimationView) {
            final LottieAnimationView animationView = (LottieAnimationView) mIcon;
            animationView.setImageAssetsFolder(MainTabManager.LARGE_LOTTIE_IMAGE_FOLDER[index]);
            animationView.setAnimation(MainTabManager.LARGE_LOTTIE_PREFIX_NAMES[index]);
            animationView.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    animationView.playAnimation();
                }
            }, 30);

            // Same one-shot end handling as in playLottieRes: the listener swaps in the suffix for
            // this index, then removes itself.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        return;
                    }
                    // after the intro animation, switch to the looping animation
                    animationView.setAnimation(MainTabManager.LARGE_LOTTIE_SUFFIX_NAMES[index]);
                    animationView.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }
            });
        }
    }

    @Override
    public void initLottieResName(MainTabModel.TabModel tabModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLottieResName.(Lcom/taobao/tphome/common/bottombar/maintab/MainTabModel$TabModel;)V", new Object[]{this, tabModel});
            return;
        }
        Log.e(TAG, "initLottieResName:" + mType + "====" + hashCode());
        // The stored index defaults to 0 when nothing is saved. Out-of-range values are reset, so
        // a stored 7 or -2 becomes 0, which keeps the suffix lookup below within 0–4.
        mType = SharedPreferencesUtils.getInt2(SHARE_PREFERENCE_DECORATION_ASSISTANT, SHARE_PREFERENCE_KEY_TAB_INDEX, 0);
        if (mType < 0 || mType >= 5) {
            mType = 0;
        }
        // lottieResName takes the suffix name, while addLottieTabIcon loads the prefix through
        // initLottieRes.
        lottieResName = MainTabManager.LARGE_LOTTIE_SUFFIX_NAMES[mType];
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registers after the base attach work has run. Every attach registers once and every
        // detach unregisters once, so the two stay paired.
        registerBroadcast();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Unregisters after the base detach work, matching the registration made in
        // onAttachedToWindow.
        unRegisterBroadcast();
    }
}
