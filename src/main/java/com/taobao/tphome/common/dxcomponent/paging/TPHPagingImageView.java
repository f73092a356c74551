/*
 * Shows a stack of four cards: the front card is opaque and full size, and each card behind it is
 * smaller, fainter and shifted right. The stack cycles JSON items through these cards. init builds
 * the cards once, and bindData stores the list and fills the cards by wrapping around it. play
 * resets the stack and starts a chain of animated rounds, each moving every card one slot forward;
 * each finished round rebinds the cards one item further along and starts the next until
 * repeatCount reaches the list size. stop detaches the listener and ends the current round, and
 * play calls it first so only one chain runs.
 */
package com.taobao.tphome.common.dxcomponent.paging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.view.a_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.support.DensityUtils3;

public class TPHPagingImageView extends FrameLayout {

    public static transient volatile IpChange $ipChange;

    /**
     * Number of cards; initAnim and playWithViews index exactly four views.
     */
    private static final int MAX_NUM = 4;
    private int itemViewWidth;
    private int itemViewHeight;
    private List<TPHPagingItemView> imageViewList;
    /**
     * Horizontal step between neighbouring slots, 6 before DensityUtils3.dp2px scaling; slot n
     * sits n steps to the right.
     */
    private int translationXValue;
    /**
     * Rounds finished since the last play, also used as the offset into dataList for the front
     * card.
     */
    private int repeatCount;
    private JSONArray dataList;
    /**
     * Most recently started round, kept so stop can end it.
     */
    private AnimatorSet currAnimatorSet;

    public TPHPagingImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TPHPagingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TPHPagingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        translationXValue = DensityUtils3.dp2px(context, 6);
        itemViewWidth = DensityUtils3.dp2px(context, 128);
        itemViewHeight = DensityUtils3.dp2px(context, 96);

        a_2 viewHelper = new a_2();
        imageViewList = new ArrayList<>(MAX_NUM);
        for (int i = 0; i < MAX_NUM; i++) {
            TPHPagingItemView imageView = new TPHPagingItemView(context);
            imageView.setTag(String.valueOf(i));
            viewHelper.a(imageView, translationXValue);
            imageViewList.add(imageView);
            LayoutParams layoutParams = new LayoutParams(itemViewWidth, itemViewHeight);
            // Inserting each card at index 0 places later cards below earlier ones.
            // imageViewList.get(0) is drawn last and is the front card, and get(3) is the back
            // card.
            addView(imageView, 0, layoutParams);

            //修改对齐方式,右对齐,便于动画的自动渐变
            imageView.setPivotX(itemViewWidth);
            // A vertical pivot at mid height keeps scaled cards centred vertically. Together with
            // the right-edge pivot, smaller back cards stay right-aligned, and translationX makes
            // them peek out.
            imageView.setPivotY(itemViewHeight/2.0f);
        }

    }

    public void bindData(JSONArray dataList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindData.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, dataList});
            return;
        }
        // Null or empty input is ignored and the previous list stays in use. Nothing is animated
        // here, so the caller must call play.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // The stored list is also read at the end of every round, so binding a new list during
        // playback takes effect on the next round.
        this.dataList = dataList;
        for (int i = 0; i < imageViewList.size(); i++) {
            // Wraps around a short list: with two items the four cards show items 0, 1, 0, 1.
            JSONObject fullDataObject = dataList.getJSONObject(i % dataList.size());
            imageViewList.get(i).bindData(fullDataObject);
        }
    }

    private void initAnim(View... views){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initAnim.([Landroid/view/View;)V", new Object[]{this, views});
            return;
        }
        // Rest state of the four slots: alpha 1, 0.66, 0.33 and 0; translation 0, 1, 2 and 3
        // steps; scale 1, 0.85, 0.7 and 0.55. playWithViews animates each card from its slot's
        // values to those of the slot in front.
        views[0].setAlpha(1f);
        views[0].setTranslationX(0);
        views[0].setScaleX(1f);
        views[0].setScaleY(1f);

        views[1].setAlpha(0.66f);
        views[1].setTranslationX(translationXValue);
        views[1].setScaleX(0.85f);
        views[1].setScaleY(0.85f);

        views[2].setAlpha(0.33f);
        views[2].setTranslationX(translationXValue<<1);
        views[2].setScaleX(0.7f);
        views[2].setScaleY(0.7f);

        views[3].setAlpha(0f);
        views[3].setTranslationX(translationXValue*3);
        views[3].setScaleX(0.55f);
        views[3].setScaleY(0.55f);
    }
    private void playWithViews(View... views) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("playWithViews.([Landroid/view/View;)V", new Object[]{this, views});
            return;
        }
        // All animators run together: alpha changes take 500 ms, while translation and scale take
        // 1000 ms.
        Set<Animator> animatorSet = new HashSet<>();

        //最前面的一张淡出
        ObjectAnimator objectAnimator0alpha = ObjectAnimator.ofFloat(views[0], View.ALPHA, 1f, 0f);
        // The front card only fades; it neither moves nor scales, and it ends the round invisible
        // at full size.
        objectAnimator0alpha.setDuration(500);
        animatorSet.add(objectAnimator0alpha);

        //第二张移到最前，alpha变亮   scale变大
        ObjectAnimator objectAnimator1alpha = ObjectAnimator.ofFloat(views[1], View.ALPHA, 0.66f, 1f);
        objectAnimator1alpha.setDuration(500);
        ObjectAnimator objectAnimator1translationX = ObjectAnimator.ofFloat(views[1], "translationX", translationXValue, 0);
        objectAnimator1translationX.setDuration(1000);
        ObjectAnimator objectAnimator1scaleX = ObjectAnimator.ofFloat(views[1], "scaleX", 0.85f, 1f);
        ObjectAnimator objectAnimator1scaleY = ObjectAnimator.ofFloat(views[1], "scaleY", 0.85f, 1f);
        objectAnimator1scaleX.setDuration(1000);
        objectAnimator1scaleY.setDuration(1000);
        animatorSet.add(objectAnimator1alpha);
        animatorSet.add(objectAnimator1translationX);
        animatorSet.add(objectAnimator1scaleX);
        animatorSet.add(objectAnimator1scaleY);

        //第三张移到第二位，alpha变亮   scale变大
        ObjectAnimator objectAnimator2alpha = ObjectAnimator.ofFloat(views[2], View.ALPHA, 0.33f, 0.66f);
        objectAnimator2alpha.setDuration(500);

        ObjectAnimator objectAnimator2translationX = ObjectAnimator.ofFloat(views[2], "translationX", translationXValue<<1, translationXValue);
        objectAnimator2translationX.setDuration(1000);
        ObjectAnimator objectAnimator2scaleX = ObjectAnimator.ofFloat(views[2], "scaleX", 0.7f, 0.85f);
        ObjectAnimator objectAnimator2scaleY = ObjectAnimator.ofFloat(views[2], "scaleY", 0.7f, 0.85f);
        objectAnimator2scaleX.setDuration(1000);
        objectAnimator2scaleY.setDuration(1000);
        animatorSet.add(objectAnimator2alpha);
        animatorSet.add(objectAnimator2translationX);
        animatorSet.add(objectAnimator2scaleX);
        animatorSet.add(objectAnimator2scaleY);

        //第四张从隐藏移到第三位
        ObjectAnimator objectAnimator3alpha = ObjectAnimator.ofFloat(views[3], View.ALPHA, 0f, 0.33f);
        objectAnimator3alpha.setDuration(500);

        ObjectAnimator objectAnimator3translationX = ObjectAnimator.ofFloat(views[3], "translationX", translationXValue*3, translationXValue<<1);
        objectAnimator3translationX.setDuration(1000);
        ObjectAnimator objectAnimator3scaleX = ObjectAnimator.ofFloat(views[3], "scaleX", 0.55f, 0.7f);
        ObjectAnimator objectAnimator3scaleY = ObjectAnimator.ofFloat(views[3], "scaleY", 0.55f, 0.7f);
        objectAnimator3scaleX.setDuration(1000);
        objectAnimator3scaleY.setDuration(1000);
        animatorSet.add(objectAnimator3alpha);
        animatorSet.add(objectAnimator3translationX);
        animatorSet.add(objectAnimator3scaleX);
        animatorSet.add(objectAnimator3scaleY);

        final AnimatorSet animatorSetRst = new AnimatorSet();
        //执行动画
        animatorSetRst.playTogether(animatorSet);
        //设置动画监听
        animatorSetRst.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example with three items: round ends raise repeatCount to 1 and then 2, each
                // time rebinding card i to item (repeatCount + i) % 3 and starting another round.
                // After the third round repeatCount is 3, no round follows, and the stack stays in
                // its final animated pose with item 0 on the card in front.
                repeatCount++;
                if(repeatCount < dataList.size()){
                    // Snapping the views back to their rest slots while shifting the data by one
                    // makes the cards seem to keep moving forward, although the same four views
                    // are reused.
                    initAnim(imageViewList.get(0), imageViewList.get(1), imageViewList.get(2), imageViewList.get(3));
                    for (int i = 0; i < imageViewList.size(); i++) {
                        int index = (repeatCount + i) % dataList.size();
                        JSONObject fullDataObject = dataList.getJSONObject(index);
                        imageViewList.get(i).bindData(fullDataObject);
                    }
                    playWithViews(imageViewList.get(0), imageViewList.get(1), imageViewList.get(2), imageViewList.get(3));
                }

            }
        });
        // Each round waits 2000 ms before moving; the interpolator set here applies to every child
        // animator.
        animatorSetRst.setStartDelay(2000);
        animatorSetRst.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetRst.start();
        currAnimatorSet = animatorSetRst;
    }

    public void play() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("play.()V", new Object[]{this});
            return;
        }
        // Ends any running chain first, so calling play twice does not start two chains.
        stop();
        // With a single item there is nothing to cycle to, so no animation starts.
        if(dataList != null && dataList.size() > 1){
            repeatCount = 0;
            initAnim(imageViewList.get(0), imageViewList.get(1), imageViewList.get(2), imageViewList.get(3));
            playWithViews(imageViewList.get(0), imageViewList.get(1), imageViewList.get(2), imageViewList.get(3));
        } else {
            for (int i = 0; i < imageViewList.size(); i++) {
                // Only translationX is reset, placing all cards at the same horizontal position.
                imageViewList.get(i).setTranslationX(0);
            }
        }
    }

    public void stop() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }

        if(currAnimatorSet != null){
            // Listeners are removed before end(), because end() delivers onAnimationEnd and the
            // listener would otherwise start another round.
            currAnimatorSet.removeAllListeners();
            currAnimatorSet.end();
            currAnimatorSet.cancel();
        }
    }

    public static Object ipc$super(TPHPagingImageView view, String signature, Object... args) throws InstantReloadException {
        // No superclass method is routed for this class; every signature throws
        // InstantReloadException.
        signature.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature,
                Integer.valueOf(signature.hashCode()), "com/taobao/tphome/common/dxcomponent/paging/TPHPagingImageView"));
    }
}
