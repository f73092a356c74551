/*
 * Wraps a single Lottie animation view in a frame and adds looping, config-gated playback and
 * visibility handling on top of it. An animation comes either from a name, whose playback is first
 * checked against a remote config switch, or from a JSONObject that is parsed asynchronously and
 * may start itself once parsed. Looping is driven by an end listener: each end calls
 * onLottieAnimationEnd, which posts a LoopRunnable after loopDelay, and the runnable plays again.
 * The shared pausedOrCanceled flag is set by pause, cancel and the cancel callback and cleared by
 * every play or resume; while it is set, no restart is posted. Hiding this view cancels playback
 * and drops any pending restart.
 */
package com.taobao.homeai.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 对LottieAnimationView的一层封装
 */
public class HPAnimationView extends FrameLayout {

    /**
     * When this static hook is non-null, most methods check it first, hand their signature string
     * and arguments to ipc$dispatch and return that result instead of running their own body; each
     * nested class has its own hook.
     */
    public transient static volatile IpChange $ipChange;

    private static final String TAG = "HPAnimationView";

    // 是否自动播放此动画
    private boolean autoPlay = false;

    // 当前动画名字
    private String animationName = "";

    // 当前对象的json对象，动画的数据
    private JSONObject animationJson = null;

    // 当前动画执行的总帧数
    private float durationFrames;

    // 动画循环执行
    private boolean loop;

    // 是否暂停或取消中
    private boolean pausedOrCanceled = false;

    /**
     * Created once in init and reused for every post, so removeCallbacks(loopRunnable) in cancel
     * and pause can find and drop a restart that is still pending.
     */
    private LoopRunnable loopRunnable;

    // 动画播放间隔
    private long loopDelay = 0L;

    // lottie 对象
    public LottieAnimationView lottieAnimationView;

    public HPAnimationView(Context context) {
        this(context, null);
    }

    public HPAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs once per instance and the child view
     * exists before any setter can be called.
     */
    public HPAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

            // Added without layout params, so FrameLayout gives the child MATCH_PARENT in both
            // directions; the other methods use this field without a null check.
            lottieAnimationView = new LottieAnimationView(getContext());
            addView(lottieAnimationView);
            // The end listener registered next drives looping: an animation end reaches
            // onLottieAnimationEnd, which posts this runnable.
            loopRunnable = new LoopRunnable(this);
            //注册循环播放动画事件
            lottieAnimationView.addAnimatorListener(new AnimationEndListener(this));

    }

    /**
     * 自身不可见时取消动画
     *
     * @param view
     * @param visibility
     */
    @Override
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onVisibilityChanged.(Landroid/view/View;I)V", new Object[]{this, view, new Integer(visibility)});
            return;
        }

            // This callback also fires when an ancestor's visibility changes; the equals check
            // limits the cancel to changes of this view itself, so hiding a parent leaves playback
            // running.
            if (view.equals(this) && (visibility == View.INVISIBLE || visibility == View.GONE)) {
                cancelAnimation();
            }

    }

    public void setImageAssetDelegate(ImageAssetDelegate delegate) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setImageAssetDelegate.(Lcom/airbnb/lottie/c;)V", new Object[]{this, delegate});
            return;
        }

            if (lottieAnimationView != null) {
                lottieAnimationView.setImageAssetDelegate(delegate);
            }

    }

    /**
     * 动画播放完毕，做动画循环的处理
     */
    private void onLottieAnimationEnd() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLottieAnimationEnd.()V", new Object[]{this});
            return;
        }

            // Example: with loop on, loopDelay 500 and no pause or cancel, the restart runs 500 ms
            // after the end; a pause, cancel or Lottie cancel callback sets the flag and no
            // restart is posted.
            if (loop && !pausedOrCanceled) {
                postDelayed(loopRunnable, loopDelay);
            }

    }

    /**
     * 是否自动播放
     *
     * @param autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAutoPlay.(Z)V", new Object[]{this, new Boolean(autoPlay)});
            return;
        }

            // The field is written first because setupAutoPlay reads this.autoPlay rather than the
            // parameter.
            this.autoPlay = autoPlay;
            //setup autoPlay
            setupAutoPlay();

    }

    /**
     * 通过反射设置LottieAnimationView的autoPlay字段
     */
    private void setupAutoPlay() {
        try {
            // getDeclaredField searches only the runtime class, so on a subclass or a Lottie build
            // without this field the exception is printed and only this view's own flag, used
            // after JSON parsing, takes effect.
            Field autoPlay = lottieAnimationView.getClass().getDeclaredField("autoPlay");
            autoPlay.setAccessible(true);
            autoPlay.set(lottieAnimationView, this.autoPlay);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置动画的数据
     *
     * @param animationName 动画的名字
     */
    public void setAnimation(String animationName) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAnimation.(Ljava/lang/String;)V", new Object[]{this, animationName});
            return;
        }

            // A null or empty name is ignored and the previous name kept. A stored name makes
            // playAnimation go through the config check, and the JSON overload does not clear it.
            if (!TextUtils.isEmpty(animationName)) {
                this.animationName = animationName;
                lottieAnimationView.setAnimation(animationName);
            }

    }

    /**
     * 设置动画的JSON对象
     *
     * @param json JSON,HashCode用来设置Cache
     */
    public void setAnimation(JSONObject json, OnCompositionLoadedListener compositionListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAnimation.(Lorg/json/JSONObject;Lcom/airbnb/lottie/n;)V", new Object[]{this, json, compositionListener});
            return;
        }

            // Stored before parsing starts, so playAnimation's JSON branch is open even before the
            // composition arrives; json must be non-null because toString is called on it next.
            animationJson = json;
            //异步解析字符串
            LottieCompositionFactory.fromJsonString(json.toString(), String.valueOf(json.hashCode())).addListener(new LottieListener<LottieComposition>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(LottieComposition composition) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onResult.(Ljava/lang/Object;)V", new Object[]{this, composition});
                        return;
                    }

                        // Only successful parses reach this listener, so after a parse error
                        // durationFrames, the caller's listener and auto play are not touched.
                        onCompositionLoaded(composition);
                    }

                // Order matters: the composition and durationFrames are set before the caller's
                // listener runs, so it can read getDurationFrames or change settings before auto
                // play starts.
                public void onCompositionLoaded(LottieComposition composition) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("a.(Lcom/airbnb/lottie/e;)V", new Object[]{this, composition});
                        return;
                    }

                        //设置动画
                        lottieAnimationView.setComposition(composition);
                        // 设置总帧数
                        durationFrames = composition.getDurationFrames();
                        if (compositionListener != null) {
                            compositionListener.onCompositionLoaded(composition);
                        }
                        //是否自动播放
                        if (autoPlay) {
                            // With no animationName stored, this takes playAnimation's JSON
                            // branch, which skips the config check.
                            playAnimation();
                        }
                    }

            });

    }



    /**
     * 设置素材的文件夹
     *
     * @param assetsFolderPath
     */
    public void setImageAssetsFolder(String assetsFolderPath) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setImageAssetsFolder.(Ljava/lang/String;)V", new Object[]{this, assetsFolderPath});
            return;
        }

            // An empty or null folder path is ignored, keeping any folder set earlier.
            if (!TextUtils.isEmpty(assetsFolderPath)) {
                lottieAnimationView.setImageAssetsFolder(assetsFolderPath);
            }

    }

    /**
     * 增加动画更新监听
     *
     * @param listener
     */
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addAnimatorUpdateListener.(Landroid/animation/ValueAnimator$AnimatorUpdateListener;)V", new Object[]{this, listener});
            return;
        }

            // Update callbacks also arrive during loop restarts, since each restart is a new
            // playAnimation on the same child.
            lottieAnimationView.addAnimatorUpdateListener(listener);

    }

    /**
     * 移除动画更新监听
     *
     * @param listener
     */
    public void removeUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeUpdateListener.(Landroid/animation/ValueAnimator$AnimatorUpdateListener;)V", new Object[]{this, listener});
            return;
        }

            lottieAnimationView.removeUpdateListener(listener);

    }

    /**
     * 增加动画状态监听
     *
     * @param listener
     */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addAnimatorListener.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, listener});
            return;
        }

            // Such a listener sees each loop restart as its own start and end, because looping is
            // done by replaying rather than by Lottie's repeat count.
            lottieAnimationView.addAnimatorListener(listener);

    }

    /**
     * 移除动画状态监听
     *
     * @param listener
     */
    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeAnimatorListener.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, listener});
            return;
        }

            lottieAnimationView.removeAnimatorListener(listener);

    }

    /**
     * 设置动画是否循环播放
     *
     * @param loop
     */
    public void loop(boolean loop) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loop.(Z)V", new Object[]{this, new Boolean(loop)});
            return;
        }

            // Only read when an animation ends; turning looping off does not remove a restart that
            // is already posted, so that one still runs.
            this.loop = loop;

    }

    /**
     * 当前动画是否在播放中
     *
     * @return true: 播放中；false：停止中或者已停止
     */
    public boolean isAnimating() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isAnimating.()Z", new Object[]{this});
        }

            return lottieAnimationView.isAnimating();

    }

    /**
     * 继续动画
     */
    public void resumeAnimation() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resumeAnimation.()V", new Object[]{this});
            return;
        }

            // The flag is cleared after resuming, so the next natural end may post a loop restart
            // again.
            lottieAnimationView.resumeAnimation();
            pausedOrCanceled = false;

    }

    @Override
    public void setVisibility(int visibility) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVisibility.(I)V", new Object[]{this, new Integer(visibility)});
            return;
        }

            // Super runs first; when the value actually changes, the platform calls
            // onVisibilityChanged for this view, which runs cancelAnimation and drops any pending
            // restart.
            super.setVisibility(visibility);
            // VISIBLE leaves the child untouched, which is why checkAnimationEnable shows the
            // child itself.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
                lottieAnimationView.setVisibility(visibility);
            }

    }

    /**
     * 播放动画
     */
    public void playAnimation() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("playAnimation.()V", new Object[]{this});
            return;
        }

            // Name path is gated by the config switch, JSON path is not; with neither set nothing
            // plays and the flag keeps its value.
            if (!TextUtils.isEmpty(animationName)) {
                if (checkAnimationEnable(animationName)) {
                    lottieAnimationView.playAnimation();
                    pausedOrCanceled = false;
                }
            } else if (animationJson != null) {
                lottieAnimationView.playAnimation();
                pausedOrCanceled = false;
            }

    }

    public float getDurationFrames() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getDurationFrames.()F", new Object[]{this})).floatValue();
        }

            // Stays 0 until a JSON composition has loaded; the name overload never updates it.
            return durationFrames;

    }

    /**
     * 播放动画的一部分，进度为：0～1
     */
    public void playSegment(int minProgress, int maxProgress) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("playSegment.(II)V", new Object[]{this, new Integer(minProgress), new Integer(maxProgress)});
            return;
        }

            // The int bounds are widened to float. The range stays on the child for later plays,
            // loop restarts included, until reset or another segment call; the flag is left as is,
            // so after an earlier pause or cancel the segment's end posts no restart.
            lottieAnimationView.setMinAndMaxProgress(minProgress, maxProgress);
            lottieAnimationView.playAnimation();

    }

    public void playSegmentWithFrame(int minFrame, int maxFrame) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("playSegmentWithFrame.(II)V", new Object[]{this, new Integer(minFrame), new Integer(maxFrame)});
            return;
        }

            // Same as playSegment, but both bounds are frame numbers.
            lottieAnimationView.setMinAndMaxFrame(minFrame, maxFrame);
            lottieAnimationView.playAnimation();

    }

    /**
     * 不检查动画开关直接播放，用于循环播放
     */
    private void playAnimationWithoutCheck() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("playAnimationWithoutCheck.()V", new Object[]{this});
            return;
        }

            // Used by LoopRunnable only; skipping the config check and its visibility changes
            // means a running loop continues even if the switch changes meanwhile.
            lottieAnimationView.playAnimation();
            pausedOrCanceled = false;

    }

    /**
     * 中断动画,未结束
     */
    public void cancelAnimation() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("cancelAnimation.()V", new Object[]{this});
            return;
        }

            // A loop restart already posted by the last natural end is dropped as well.
            removeCallbacks(loopRunnable);
            lottieAnimationView.cancelAnimation();
            // Stays true until a play, resume or loop restart clears it, and blocks loop restarts
            // meanwhile.
            pausedOrCanceled = true;

    }

    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("pauseAnimation.()V", new Object[]{this});
            return;
        }

            // The flag is set before pausing, so any end callback triggered by the pause already
            // sees it. A loop restart already posted by the last natural end is dropped as well.
            removeCallbacks(loopRunnable);
            pausedOrCanceled = true;
            lottieAnimationView.pauseAnimation();

    }

    /**
     * 仅清除暂停状态
     */
    private void resumeReverseAnimation() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resumeReverseAnimation.()V", new Object[]{this});
            return;
        }

            pausedOrCanceled = false;

    }

    /**
     * 逆转动画（空实现）
     */
    public void reverseAnimation() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("reverseAnimation.()V", new Object[]{this});
            return;
        }


    }

    /**
     * 设置进度,progress : [0~1]
     *
     * @param progress
     */
    public void setProgress(@FloatRange(from=0.0, to=1.0) float progress) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setProgress.(F)V", new Object[]{this, new Float(progress)});
            return;
        }

            // FloatRange is only a lint annotation; the value reaches Lottie with no runtime check
            // here.
            lottieAnimationView.setProgress(progress);

    }

    /**
     * 获取进度
     *
     * @return 进度 : [0~1]
     */
    public float getProgress() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getProgress.()F", new Object[]{this})).floatValue();
        }

            return lottieAnimationView.getProgress();

    }

    /**
     * 返回执行时长，毫秒
     *
     * @return
     */
    public long getDuration() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getDuration.()J", new Object[]{this})).longValue();
        }

            // Milliseconds as reported by the child for its current composition.
            return lottieAnimationView.getDuration();

    }

    /**
     * 是否使用硬件加速图层
     *
     * @param hardwareEnable
     */
    public void setHardwareEnable(boolean hardwareEnable) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setHardwareEnable.(Z)V", new Object[]{this, new Boolean(hardwareEnable)});
            return;
        }


            // A hardware layer is used whenever it is requested. Without hardware acceleration the
            // platform renders it like a software layer, and every other case forces a software
            // layer.
            if (hardwareEnable) {
                lottieAnimationView.setLayerType(LAYER_TYPE_HARDWARE, null);
            } else {
                lottieAnimationView.setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

    }

    /**
     * 设置重复间隔
     *
     * @param loopDelay 间隔，毫秒，大于等于0
     */
    public void setLoopDelay(long loopDelay) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLoopDelay.(J)V", new Object[]{this, new Long(loopDelay)});
            return;
        }


            // Example: -200 is stored as 0 and 300 as 300; with 0 the restart is still posted, so
            // it runs on a later pass of the message queue rather than inside the end callback.
            if (loopDelay < 0) {
                this.loopDelay = 0;
            } else {
                this.loopDelay = loopDelay;
            }

    }

    /**
     * 检查当前动画开关
     *
     * @param resourceId
     * @return
     */
    private boolean checkAnimationEnable(String resourceId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("checkAnimationEnable.(Ljava/lang/String;)Z", new Object[]{this, resourceId});
        }

            //动画开关默认为true,所有的动画皆可用
            String animationConfig;
            try {
                // Namespace "animation_kit_switch", key is the animation name, default "true", so
                // names missing from the config stay enabled.
                animationConfig = OrangeConfig.getInstance().getConfig("animation_kit_switch", resourceId, "true");
            } catch (Exception e) {
                e.printStackTrace();
                animationConfig = "true";
            }
            // Only the exact string "true" enables; "TRUE", "1" or "false" all disable and hide
            // the view.
            boolean enable = "true".equals(animationConfig);
            if (enable) {
                // The setVisibility override leaves the child alone on VISIBLE, so the child is
                // shown explicitly to undo an earlier GONE.
                setVisibility(View.VISIBLE);
                lottieAnimationView.setVisibility(View.VISIBLE);
            } else {
                // Hiding goes through the override, which also cancels and clears the child's
                // animation before playAnimation skips it.
                setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.GONE);
            }
            return enable;

    }

    /**
     * 设置播放速度
     * @param speed
     */
    public void setSpeed(int speed) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setSpeed.(I)V", new Object[]{this, new Integer(speed)});
            return;
        }


            // The int is widened to float, so only whole-number speeds such as 2 (2.0f) can be set
            // here.
            lottieAnimationView.setSpeed(speed);

    }

    public void reset() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }


            // Undoes a range set by the segment methods. Example: 90.6 frames gives a max frame of
            // 90; 0, before any JSON composition, gives Integer.MAX_VALUE as an open upper bound.
            lottieAnimationView.setMinAndMaxFrame(0, durationFrames <= 0 ? Integer.MAX_VALUE : (int)durationFrames);
            // Progress is reset before the cancel, and cancelAnimation then drops any pending
            // restart and sets the flag.
            setProgress(0f);
            cancelAnimation();

    }


    /*
     * 弱引用持有视图，循环播放动画
     */
    public static class LoopRunnable implements Runnable {

        public transient static volatile IpChange $ipChange;

        /**
         * Weak so a posted runnable does not keep the view reachable; if the view is collected,
         * the run does nothing.
         */
        public WeakReference<HPAnimationView> viewRef = null;

        public LoopRunnable(HPAnimationView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;

            }

                // The view may have been collected between the post and this run, in which case
                // nothing happens. A cancelAnimation after the post removes this pending runnable.
                HPAnimationView view = viewRef.get();
                if (view != null) {
                    // The restart skips the config check, and it also clears pausedOrCanceled.
                    view.playAnimationWithoutCheck();
                }


        }
    }

    /*
     * 监听动画结束以处理循环，弱引用持有视图
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {

        public transient static volatile IpChange $ipChange;

        /**
         * Weak for the same reason as in LoopRunnable; with the view collected both callbacks do
         * nothing.
         */
        public WeakReference<HPAnimationView> viewRef = null;

        public AnimationEndListener(HPAnimationView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                return;

            }

                super.onAnimationCancel(animation);

                // If an end callback follows this cancel, the flag is already set and
                // onLottieAnimationEnd posts no restart; the nested class writes the outer private
                // field directly.
                HPAnimationView view = viewRef.get();
                if (view != null) {
                    view.pausedOrCanceled = true;
                }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                return;

            }

                HPAnimationView view = viewRef.get();
                if (view != null) {
                    // Every end is forwarded, and onLottieAnimationEnd decides from loop and
                    // pausedOrCanceled whether to post a restart.
                    view.onLottieAnimationEnd();
                }

        }
    }


}
