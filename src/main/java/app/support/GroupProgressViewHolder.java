/*
 * Shows a group-buy progress bar for a ZhongRenTuanViewModel. bindModel turns the joined and
 * needed counts into a whole percentage and passes it to setProgress. setProgress picks the bar
 * icon and the label placement by band and starts the label counting up. Below 100 it slides the
 * thumb along the bar and starts the sparkle when the slide ends. At 100 or more it swaps the
 * thumb for the completion icon and sparkles at once. inflateView fills every view field and must
 * run before binding.
 */
package app.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.ZhongRenTuanViewModel;

public class GroupProgressViewHolder extends DetailViewHolder<ZhongRenTuanViewModel>{
    private Context context;
    private View rootView;//根布局
    private View progressThumb;//拇指view
    private ImageView progressIcon;//进度图标
    private ImageView completeIcon;//完成图标
    /**
     * Bar length in pixels from a dimension resource; the thumb travels at most this minus the
     * progress icon's width.
     */
    private int barWidth;

    private View animationView;
    private TextView percentText;
    private TextView joinedText;
    private ZhongRenTuanViewModel model;

    public GroupProgressViewHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View inflateView(Context context) {

        // Inflates with the context stored by the constructor rather than the parameter; initViews
        // must follow because every later method reads the fields it fills.
        rootView = View.inflate(this.context, R.layout.dk_view_zhongrentuan_progress, null);
        initViews();
        return rootView;
    }

    private void initViews(){
        progressThumb = rootView.findViewById(R.id.diff_progress_thumb);
        progressIcon = (ImageView) rootView.findViewById(R.id.diff_progress_icon);
        completeIcon = (ImageView) rootView.findViewById(R.id.diff_progress_thumb_icon);
        percentText = (TextView) rootView.findViewById(R.id.progress_percent_text);
        joinedText = (TextView) rootView.findViewById(R.id.joined_text);
        animationView = rootView.findViewById(R.id.progress_animation_view);
        barWidth = context.getResources().getDimensionPixelSize(R.dimen.detailkit_diff_progress_width);
    }

    private void setProgress(final int progress){
        RelativeLayout.LayoutParams percentLayoutParams = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
        // Bands: 30 or less uses the low-bar icon and centers the label; 31 to 70 pins the label
        // left so the slide can push it; 71 to 99 adds no rule; 100 or more is the finished state.
        if (progress <= 30) {
            progressIcon.setImageResource(R.drawable.detailkit_diff_progress_bar_low);
            percentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else if(progress>30 && progress<=70){
            progressIcon.setImageResource(R.drawable.detailkit_diff_progress_bar);
            percentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else if(progress>70 && progress<=99){
            progressIcon.setImageResource(R.drawable.detailkit_diff_progress_bar);
        }else {//大于等于100
            progressThumb.setVisibility(View.GONE);
            completeIcon.setVisibility(View.VISIBLE);
            percentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            startSparkleAnimation();
        }
        percentText.setLayoutParams(percentLayoutParams);

        // The label counts up on every band, so a joined count above the needed one shows more
        // than 100%.
        animatePercent(progress);

        if (progress >= 100) {
            return;
        }

        // The end margin leaves room for the icon itself, measured from the drawable just set
        // above; e.g. progress 50, barWidth 300 and an icon 40 wide give 0.5 * 260 = 130 px.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, (int) ((progress/100d) * (barWidth-progressIcon.getDrawable().getIntrinsicWidth())));
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer marginLeft = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressThumb.getLayoutParams();
                lp.leftMargin = marginLeft;
                progressThumb.setLayoutParams(lp);

                RelativeLayout.LayoutParams percentLayoutParams = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
                int leftMargin;
                int width = percentText.getWidth();
                // In the middle band the label's right edge follows the thumb's left edge, applied
                // only while positive; e.g. thumb at 130 with a 50-wide label gives 80.
                if (progress > 30 && progress <= 70) {
                    leftMargin = marginLeft - width;
                    if (leftMargin > 0) {
                        percentLayoutParams.leftMargin = leftMargin;
                        percentText.setLayoutParams(percentLayoutParams);
                    }
                } else if (progress > 70 && progress <= 99) {
                    // In the high band the label stays centered over the thumb until the thumb
                    // passes half the bar, then keeps its last margin.
                    if (marginLeft < barWidth/2) {
                        leftMargin = marginLeft - width/2;
                        percentLayoutParams.leftMargin = leftMargin;
                        percentText.setLayoutParams(percentLayoutParams);
                    }
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The sparkle starts when the 1000 ms slide ends, 300 ms before the label's 1300
                // ms count finishes.
                startSparkleAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        progressAnimator.start();
    }

    private void startSparkleAnimation(){
        // The layout must give this view an AnimationDrawable background, or the cast fails.
        final AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
        animationDrawable.start();
    }

    /**
     * 设置百分比的数值随着progress增长而变化
     * @param progress 目标百分比
     */
    private void animatePercent(final int progress){
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(1300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer currentProgress = (Integer) animation.getAnimatedValue();
                percentText.setText(currentProgress + "%");
            }
        });
        animator.start();
    }

    @Override
    protected void bindModel(ZhongRenTuanViewModel viewModel) {
        this.model = viewModel;
        if (model != null){

            if (model.neededPerson > 0){
                // Integer division truncates: 3 joined of 7 needed gives 300 / 7 = 42. A
                // neededPerson of zero or less skips the whole block, so nothing divides by zero.
                int progress = model.joinedPerson * 100 / model.neededPerson;
                if (progress <= 0){
                    // E.g. 1 joined of 200 needed truncates to 0 and is shown as 1%.
                    setProgress(1); //最小从1%开始
                }else{
                    setProgress(progress);
                }
                joinedText.setText(model.neededPerson + "件成团");
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }
}
