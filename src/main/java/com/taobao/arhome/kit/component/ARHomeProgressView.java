/*
 * A vertical loading indicator made of an animated 20dp image, a caption and a 5dp horizontal
 * progress bar that runs from 0 to 100. setProgress only lets the bar move forward and caps it at
 * 100. addProgressBy adds to the current value but stops at 99.
 */
package com.taobao.arhome.kit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.taobao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;

import app.support.DisplayUtil;
import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;

public class ARHomeProgressView extends LinearLayout {

    private TextView textView;
    private ProgressBar progressBar;

    public ARHomeProgressView(@NonNull Context context) {
        this(context, null);
    }

    public ARHomeProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARHomeProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        TUrlImageView imageView = new TUrlImageView(getContext());
        imageView.setFadeIn(false);
        imageView.setImageUrl("https://images.example/loading-40-40.apng?getAvatar=1");
        imageView.succListener(new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent event) {
                return handleSuccess((ImageSuccessEvent) event);
            }

            // Starts the animated loading image once it is loaded.
            public boolean handleSuccess(ImageSuccessEvent event) {
                WeakReference<Drawable> weakReference = new WeakReference<Drawable>(event.getDrawable());
                // Checks both that a drawable came back and that it is animated before casting, so
                // a static or missing image is left alone.
                if (weakReference.get() != null && weakReference.get() instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) weakReference.get()).b();
                }
                return false;
            }
        });

        LinearLayout.LayoutParams imageParams = new LayoutParams(DisplayUtil.dp2px(getContext(), 20), DisplayUtil.dp2px(getContext(), 20));
        addView(imageView, imageParams);


        // The horizontal style gives a determinate bar, and a max of 100 lets the progress values
        // read as percentages.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arhome_progressbar));
        progressBar.setMax(100);

        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#111111"));
        textView.setText("模型加载中...");

        int margin = DisplayUtil.dp2px(getContext(), 12);
        LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(textView, textParams);

        // Spans the full width of this view, is 5dp tall and sits 6dp below the caption.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), 5));
        params.topMargin = DisplayUtil.dp2px(getContext(), 6);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        addView(progressBar, params);
    }

    public void setProgress(int progress) {
        // Values lower than the current one are dropped, so late or out-of-order callbacks cannot
        // move the bar back. At 50, a call with 30 does nothing and a call with 120 sets 100. It
        // also means this method never resets the bar.
        if(progress < progressBar.getProgress()) {
            return;
        }

        if(progress >= 100) {
            progress = 100;
        }

        progressBar.setProgress(progress);
    }

    /**
     * Capped at 99 so that only an explicit setProgress(100) fills the bar: at 95, adding 10 gives
     * 105, which is capped to 99. A negative delta produces a lower value, which setProgress
     * ignores.
     */
    public void addProgressBy(int delta) {
        int progress = progressBar.getProgress();
        progress += delta;
        if(progress > 99) {
            progress = 99;
        }
        setProgress(progress);
    }
}
