/*
 * A comment-body TextView that appends a small grey time after the text. setTime stores the time
 * with two leading spaces. setContent converts full-width characters to half-width, lets
 * AitTextView render the content, then calls replaceText. replaceText also runs before every draw,
 * because the constructors register the view as its own pre-draw listener. replaceText measures
 * the last laid-out line plus the time against the width saved in onMeasure, and setColor appends
 * the time as an 11dp span in tagTextColor, on a new line when it would not fit.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.comment.view.AitTextView;
import com.taobao.homeai.view.DisplayUtil2;

import app.support.StringUtils;

/**
 * Each override first checks $ipChange; the super$ helpers at the end let ipc$super reach the
 * AitTextView implementations.
 */
public class CommentTextView extends AitTextView {
    public static transient volatile IpChange $ipChange;

    /**
     * Registering on the ViewTreeObserver is what makes onPreDraw, and with it replaceText, run
     * before each draw pass; the other two constructors do the same.
     */
    public CommentTextView(Context context) {
        super(context);
        this.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * An opaque light grey, applied only to the appended time span.
     */
    private int tagTextColor = Color.parseColor("#FFBFBFBF");
    /**
     * Holds a single space until setTime runs; replaceText treats any text already ending with
     * this string as carrying the time.
     */
    private String timeText = " ";

    public void setTime(String time) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTime.(Ljava/lang/String;)V", new Object[]{this, time});
        } else {
            // Two spaces separate the time from the comment, so "3h" becomes "  3h"; the shown
            // text does not change until the next replaceText run.
            this.timeText = "  " + time;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setText.(Ljava/lang/CharSequence;Landroid/widget/TextView$BufferType;)V", new Object[]{this, text, type});
        } else {
            super.setText(text, type);
        }
    }

    /**
     * The raw size from the last width MeasureSpec, padding included; it stays 0 until the first
     * measure.
     */
    private float width = 0f;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        } else {
            // Saved before super.onMeasure so that replaceText compares against the width offered
            // by the parent.
            width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setContent(AitData aitData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContent.(Lcom/taobao/android/community/comment/ait/model/AitData;)V", new Object[]{this, aitData});
        } else {
            // Skips conversion for null or empty content, which also keeps ToDBC from receiving
            // null.
            if (!StringUtils.isEmpty(aitData.content)) {
                // Rewrites the caller's AitData in place.
                aitData.content = ToDBC(aitData.content);
            }
            super.setContent(aitData);
            // Appends the time at once if a layout already exists; otherwise getLineCount returns
            // 0 and the next onPreDraw pass does it.
            replaceText();
        }
    }

    /**
     * 逐行检查文本宽度，超出控件可用宽度的行替换为换行加时间文本
     *
     * @param tv 要处理的控件
     * @return 处理后的文本
     */
    private String autoSplitText(final TextView tv) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("autoSplitText.(Landroid/widget/TextView;)Ljava/lang/String;", new Object[]{this, tv});
        }
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getMeasuredWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        String time = "2020.11.27 18.00";
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行加时间超过控件可用宽度，不保留该行，换行后追加时间文本
                if (tvPaint.measureText(String.valueOf(rawTextLine)) + tvPaint.measureText(time) > tvWidth) {
                    sbNewText.append("\n");
                    sbNewText.append(time);
                }
            }
            sbNewText.append("\n");
        }
        return sbNewText.toString();
    }

    @Override
    public boolean onPreDraw() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onPreDraw.()Z", new Object[]{this})).booleanValue();
        }
        // Runs before super so the time span is in place before this frame; the setText inside
        // replaceText asks for a new layout.
        replaceText();
        return super.onPreDraw();
    }

    public void replaceText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("replaceText.()V", new Object[]{this});
            return;
        }
        int lineCount = this.getLineCount();
        // The endsWith check ends the cycle: setText in setColor triggers another pre-draw, which
        // would otherwise append the time again on every frame.
        if (lineCount <= 0 || getText() == null || getText().toString().endsWith(timeText)) {
            return;
        }
        String lastLineText;
        if (lineCount == 1) {
            lastLineText = getText().toString();
        } else {
            // The last line starts at the end offset of the second-to-last layout line; with 3
            // lines whose second ends at offset 40 in a 55-char text, chars 40 to 55 are measured.
            Layout layout = getLayout();
            int lineEnd = layout.getLineEnd(lineCount - 2);
            lastLineText = getText().toString().substring(lineEnd, getText().length());
        }
        // These are fresh Paints with only the text size set, so the view's typeface and style do
        // not affect the measurement.
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        float textSize = paint.measureText(lastLineText);
        Paint timePaint = new Paint();
        // Matches the 11dp AbsoluteSizeSpan used in setColor, so the time is measured at the size
        // it is drawn.
        timePaint.setTextSize(DisplayUtil2.dpToPx(getContext(), 11.0F));
        textSize += timePaint.measureText(timeText);
        boolean newline = false;
        // For example, with width 360px and 10px padding on each side, a 300px last line plus a
        // 50px time gives 350 > 340, so the time moves to its own line; before the first measure
        // width is 0 and this test is always true.
        if (textSize > width - getPaddingLeft() - getPaddingRight()) {
            newline = true;
        }
        // Passing -6 and 0 means setColor's early return is not taken.
        this.setColor("", -6, 0, tagTextColor, newline);
    }

    /**
     * Only replaceColor and newline shape the result; replaceString is not read.
     */
    private void setColor(String replaceString, int limit, int textColor, int replaceColor, boolean newline) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setColor.(Ljava/lang/String;IIIZ)V", new Object[]{this, replaceString, new Integer(limit), new Integer(textColor), new Integer(replaceColor), new Boolean(newline)});
            return;
        }
        if (limit > textColor) {
            return;
        }
        // Copies the current text together with the spans set by the AitTextView rendering.
        SpannableStringBuilder content = new SpannableStringBuilder(getText());
        if (newline) {
            // The "\r\n" makes the time start on a new line.
            content.append("\r\n");
        }
        // The span ranges below use this.timeText.length(); ToDBC maps char for char, so the
        // converted string has the same length.
        CharSequence timeText = ToDBC(this.timeText);
        SpannableStringBuilder times = new SpannableStringBuilder(timeText);
        times.setSpan(new ForegroundColorSpan(replaceColor), 0, this.timeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 11 a dp value scaled by display density.
        times.setSpan(new AbsoluteSizeSpan(11, true), 0, this.timeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.append(times);
        // This goes through the setText override above, then super.setText, which lays the view
        // out again.
        setText(content);
    }

    /**
     * 全角转半角的转换函数
     *
     * @param input 需要转换的字符串
     * @return 转换完成的字符串
     */
    public String ToDBC(String input) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("ToDBC.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, input});
        }
        // Works on a char array, so one pass replaces chars in place and the output length equals
        // the input length; null input throws NullPointerException.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The U+3000 ideographic space becomes an ASCII space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Takes a method signature and its arguments; the signature's hashCode selects which super$
     * helper runs, and an unmatched hash throws an InstantReloadException naming the signature and
     * this class.
     */
    public static Object ipc$super(CommentTextView view, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case -1117127205:
                view.super$onDraw((Canvas) args[0]);
                return null;
            case 358241672:
                view.super$setText((CharSequence) args[0], (TextView.BufferType) args[1]);
                return null;
            case 650865254:
                view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            case 1523563571:
                return new Boolean(view.super$onPreDraw());
            case 1598927721:
                view.super$setContent((AitData) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/homeai/liquid_ext/business/comment/CommentTextView"));
        }
    }

    /**
     * The super$ helpers call the AitTextView implementations directly, skipping this class's
     * overrides, so ipc$super can reach them from outside the instance.
     */
    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void super$setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean super$onPreDraw() {
        return super.onPreDraw();
    }

    private void super$setContent(AitData aitData) {
        super.setContent(aitData);
    }

}
