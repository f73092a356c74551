/*
 * Draws a row of mMaxCount slots (6 by default) in place of the normal text rendering, because
 * onDraw never calls super. Each slot shows its typed character in upper case, or a filled circle
 * when it is empty. Each text change copies the characters into mInputContent. A ValueAnimator
 * swings between minScaleValue and maxScaleValue, and its value scales the circle of the first
 * empty slot so that it "breathes". The animation runs while any slot is empty, is cancelled once
 * all are filled, restarts on attach and is ended on detach. The cursor is hidden and the
 * selection is kept at the end, so typing always appends.
 */
package com.taobao.homeai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * 分格密码输入框
 * 呼吸圆点
 */
public class BreathableInputTextView extends AppCompatEditText implements View.OnKeyListener {

    /**
     * Holds one entry per slot: an uppercase character, or an empty string or null for an empty
     * slot. TextUtils.isEmpty treats null as empty.
     */
    private String[] mInputContent;

    /**输入个数限制*/
    private int mMaxCount = 6;
    /**呼吸时长*/
    private int mBreathDuration = 290;
    /**第一个字符 x坐标*/
    private float mFirstCircleX;
    /**第一个字符 y坐标*/
    private float mFirstCircleY;

    /**
     * Read only when the animator is first created, so changes made later have no effect.
     */
    public float minScaleValue = 1.0f;
    public float maxScaleValue = 1.3f;
    private int mCircleRadius;

    private Context mContext;
    private float animatedValue;
    private OnCompleteListener mCompleteListener;
    private ValueAnimator valueAnimator;

    public BreathableInputTextView(Context context) {
        this(context, null);
    }

    public BreathableInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathableInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setCursorVisible(false);
        // The length filter is fixed here with the initial count; setBuilder does not replace it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
        setBackgroundColor(Color.TRANSPARENT);
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setAntiAlias(true);
        // 6dp at density 3.0 gives 6*3+0.5 = 18.5, which becomes 18px.
        mCircleRadius = dip2px(6);
        setOnKeyListener(this);
        setSingleLine(true);
        setMaxLines(1);
        // Allocates the slot array (null entries) and copies the text colour into the paint.
        reset();
    }

    /**
     * Builder config
     */
    public void setBuilder(BuilderConfig config) {
        if (config != null) {
            mMaxCount = config.maxCount;
            mBreathDuration = config.breathDuration;
            mCircleRadius = config.circleRadius;
            minScaleValue = config.minScale;
            maxScaleValue = config.maxScale;
            getPaint().setColor(config.color);
            getPaint().setTextSize(config.textSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half of one slot's width, computed in integer arithmetic: a width of 600 with no padding
        // and 6 slots gives 600/6/2 = 50.
        mFirstCircleX = (w - getPaddingLeft() - getPaddingRight()) / mMaxCount / 2;
        mFirstCircleY = (h - getPaddingTop() - getPaddingBottom()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int length = mInputContent.length;
        for (int i = 0; i < length; i++) {
            String digitsText = mInputContent[i];
            // Puts slot i's centre at (2i+1)*mFirstCircleX; with 50, slot 2 is at 250.
            float firstCircleX = mFirstCircleX + (i << 1) * mFirstCircleX; // mFirstCircleX + (i * 2) * mFirstCircleX
            float cy = mFirstCircleY;
            boolean secretModel = TextUtils.isEmpty(digitsText);
            if (secretModel) {
                // A slot whose previous slot is also empty gets the plain radius; slot 0, or the
                // first empty slot after a filled one, gets the radius scaled by animatedValue.
                canvas.drawCircle(firstCircleX, cy, i != 0 && TextUtils.isEmpty(mInputContent[i - 1]) ? mCircleRadius : mCircleRadius * animatedValue, getPaint());
            } else {
                float x = firstCircleX - getPaint().measureText(digitsText) / 2f;
                Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
                // Centres the glyph on the view's middle; for ascent -30 and descent 8, (38)/2-8 =
                // 11, so the baseline is height/2+11.
                float baseline = getHeight() / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
                canvas.drawText(digitsText, x, baseline, getPaint());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // If this is called during the superclass constructor, mMaxCount is still 0 because field
        // initializers have not run yet, so the method returns before mInputContent is touched.
        if (mMaxCount <= 0) return;
        boolean needAnimation = true;

        if (TextUtils.isEmpty(text)) {
            reset();
            needAnimation = false;
        } else {
            // Characters beyond the slot count are ignored, and any slot past the text length is
            // cleared and marks the input as not full.
            for (int i = 0, length = mInputContent.length; i < length; i++) {
                if (i < text.length()) {//当前位置文本不是空字符串
                    mInputContent[i] = String.valueOf(text.charAt(i)).toUpperCase(); //转为大写
                } else {
                    mInputContent[i] = "";
                    needAnimation = false;
                }
            }
        }

        if (needAnimation && mCompleteListener != null) {
            getInputContent();
        }
        // The argument is inverted: with "12" in 6 slots needAnimation is false, so the breathing
        // starts; when every slot is full, it stops.
        startOrEndAnimation(!needAnimation);

        invalidate();
    }

    /**
     * When true, the animator is ended and started again, restarting the cycle at minScaleValue;
     * when false, it is cancelled. It is built once, lazily, and repeats forever with each leg
     * taking mBreathDuration ms (290 by default).
     */
    private void startOrEndAnimation(boolean needAnimation) {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(minScaleValue, maxScaleValue);
            valueAnimator.setDuration(mBreathDuration);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the scale and redraws.
                    animatedValue = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (needAnimation) {
            valueAnimator.end();
            valueAnimator.start();
        } else {
            valueAnimator.cancel();
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Moves a collapsed caret back to the end; a real range selection is left alone.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    /**
     * 获取输入的内容
     */
    public String getInputContent() {
        // Joins the non-null entries; ["A","B","","",...] gives "AB".
        StringBuilder sb = new StringBuilder(mMaxCount);
        for (int i = 0; i < mInputContent.length; i++) {
            if (mInputContent[i] != null) {
                sb.append(mInputContent[i]);
            }
        }
        String inputText = sb.toString();

        return inputText;
    }

    /**
     * 首次进入，清空时，初始化
     */
    private void reset() {
        // A missing or too-short array is replaced; otherwise each entry is blanked in place, and
        // a longer array keeps its length.
        if (mInputContent == null || mInputContent.length < mMaxCount) {
            mInputContent = new String[mMaxCount];
        } else {
            for (int i = 0; i < mInputContent.length; i++) {
                mInputContent[i] = "";
            }
        }
        if (getPaint() != null) {
            // Resets the paint to the text colour, replacing any colour set through setBuilder.
            getPaint().setColor(getCurrentTextColor());
        }
    }

    /**
     * ****************************************************************** View相关
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the breathing that detach ended, if any slot is still empty.
        if (mMaxCount > 0 && mInputContent != null) {
            for (int i = 0, length = mInputContent.length; i < length; i++) {
                boolean needAnimation = TextUtils.isEmpty(mInputContent[i]);
                if (needAnimation) {
                    startOrEndAnimation(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.end();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When the forward-delete key is released, only the last filled drawn slot is cleared; the
        // EditText's text is not changed here, and returning false lets normal key handling go on.
        if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            for (int i = mInputContent.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(mInputContent[i])) {
                    mInputContent[i] = "";
                    invalidate();
                    return false;
                }
            }
        }
        return false;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }
    public interface OnCompleteListener {
    }

    /**
     * dp 转 px
     */
    private int dip2px(float dpValue) {
        // Adds 0.5 so that the int cast rounds to the nearest pixel.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A plain holder that setBuilder copies in full; textSize is handed to Paint in pixels, and a
     * maxCount of 0 makes onTextChanged ignore input.
     */
    public static class BuilderConfig {
        public int maxCount;
        public int breathDuration;
        public int circleRadius;

        public int color;
        public int textSize;

        public float minScale;
        public float maxScale;
    }
}
