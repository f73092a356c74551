/*
 * Read-only text view for comment text that contains person and location items. setContent swaps
 * each item's content name for its UI name. When highlighting or linking is on, it marks every
 * case-insensitive match with color, click and bold spans as configured. The flag and color
 * setters must be called before setContent, because spans are built only there. Link taps come
 * back through onAtUserClick and onLbsClick, which report them through the page provider. An
 * AitSpanListener can edit the builder before it is shown.
 */
package com.taobao.android.community.comment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.ait.model.AitData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CollectionUtils;

@SuppressLint("AppCompatCustomView")
public class AitTextView extends TextView implements AitClickListener {

    /**
     * Highlight color used when highlighting is on and no aitColor has been set.
     */
    private static final String DEF_COLOR_KEY_HIGH = "#236099";
    private boolean isAtBold = false;
    private boolean enableAitLink = false;
    private boolean needHighLight = false;
    private boolean needBold = false;
    private String aitColor;
    private AitSpanListener listener;
    /**
     * Page name passed with every click event; no setter in this class changes it.
     */
    private String pageName = "commentInput";
    private HashMap<String, String> utParam;

    /**
     * Bound to the looper of the thread that constructs the view; used only to delay attaching the
     * movement method.
     */
    private Handler handler = new Handler();

    public AitTextView(Context context) {
        super(context);
        init(context);
    }

    public AitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/lbs.ttf"));
        // Font padding is turned off and padding is 3 px above and below, keeping lines tight
        // around the asset font.
        setIncludeFontPadding(false);
        setPadding(0, 3, 0, 3);
    }

    public void setAitColor(String aitColor) {
        this.aitColor = aitColor;
    }

    public void needHighLight(boolean needHighLight) {
        this.needHighLight = needHighLight;
    }

    public void setAitBold(boolean isAtBold) {
        this.isAtBold = isAtBold;
    }

    public void setAitLinkState(boolean enableAitLink) {
        this.enableAitLink = enableAitLink;
    }

    public void setNeedBold(boolean needBold) {
        this.needBold = needBold;
    }

    public void setUtParam(HashMap<String, String> utParam) {
        this.utParam = utParam;
    }

    /**
     * A null content returns early and leaves the previous text and spans in place.
     */
    public void setContent(AitData content) {
        if (content == null) {
            return;
        }

        String item = content.content;

        // With no person and no location items, the raw content is shown with no name swapping and
        // no spans.
        if (CollectionUtils.isEmpty(content.aitItemList) && CollectionUtils.isEmpty(content.lbsItemList)) {
            this.setText(item);
            return;
        } else {
            try {
                ArrayList<String> items = new ArrayList<>();

                for (AitData.AitItem aitItem : content.aitItemList) {
                    // String.replace swaps every occurrence, so a content name that appears twice
                    // yields the UI name twice.
                    item = item.replace(aitItem.getContentName(), aitItem.getUiName());
                    items.add(aitItem.getUiName());
                }

                for (AitData.LbsItem lbsItem : content.lbsItemList) {
                    item = item.replace(lbsItem.getContentName(), lbsItem.getUiName());
                    items.add(lbsItem.getUiName());
                }

                // Bold alone does not enable spans: with setAitBold(true) and both other flags
                // off, the text is shown plain.
                if (isEnableAit()) {
                    ArrayList<AitData.BaseItem> baseItems = new ArrayList<>();
                    baseItems.addAll(content.aitItemList);
                    baseItems.addAll(content.lbsItemList);
                    setSpecifiedText(this, item, baseItems);
                } else {
                    this.setText(item);
                }

            } catch (Exception e) {
                // The fallback shows the text with whatever replacements were made before the
                // exception.
                e.printStackTrace();
                //至少把原有内容显示
                this.setText(item);
            }
        }

        //去除长按选中文本背景
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Fake bold is applied to the whole paint on every setText, so it affects all text, not
        // just mentions, and a changed needBold takes effect at the next setText.
        TextPaint paint = this.getPaint();
        if (needBold) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        super.setText(text, type);
    }

    private boolean isEnableAit() {
        // Spans are built when either color highlighting or clickable links are wanted.
        return enableAitLink||needHighLight;
    }

    public void setAitSpanListener(AitSpanListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a paint whose size treats getTextSize() as dp and measures the tight bounds of the
     * current text. It then sets the multiplier to glyph height × mult / font spacing. Example:
     * height 30, mult 1, spacing 40 gives 0.75, which is below 0.8 and becomes 1. Height 36, mult
     * 1.2, spacing 40 gives 1.08, which is kept. Empty text gives height 0, so the multiplier
     * becomes 1.
     */
    public void setLineSpacingNoPadding(final float add, final float mult) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getTextSize(), getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setTextSize(size);                                                                //传入字体大小
        Rect fontBounds = new Rect();
        CharSequence text = getText();
        paint.getTextBounds(text.toString(), 0, text.length(), fontBounds);
        float fontHeight = paint.getFontSpacing();                                              //这个fontHeight会大于字体
        float lh = Math.abs(fontBounds.top - fontBounds.bottom) * mult / fontHeight;
        if (lh == 0 || lh < 0.8) {//mult 很小的时候行间距取1
            lh = 1f;
        }
        setLineSpacing(add, lh);
    }

    /**
     * Runs each item's UI name as a pattern over the swapped text and stacks the enabled spans on
     * every match. Items sharing a UI name add duplicate spans over the same ranges.
     */
    private void setSpecifiedText(final TextView textview, String searchStr, final ArrayList<AitData.BaseItem> aitItems) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(searchStr);
        String uiName;
        //set ait link
        for (int i = 0; i < aitItems.size(); i++) {
            final AitData.BaseItem baseItem = aitItems.get(i);

            uiName = baseItem.getUiName();

            // Pattern.quote makes the name match literally, and (?i) makes the match ignore case,
            // so "@Bob" also marks "@bob" anywhere in the text.
            Pattern p = Pattern.compile("(?i)" + Pattern.quote(uiName));
            Matcher m = p.matcher(searchStr);

            while (m.find()) {
                if (needHighLight) {
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor(getAtTextColor())), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (enableAitLink) {
                    // When links are on but highlighting is off, getAtTextColor returns "", so the
                    // click span keeps the paint's color.
                    styledText.setSpan(new AitClickableSpan(getContext(), baseItem, getAtTextColor(), this), m.start(), m.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (isAtBold) {
                    styledText.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // The listener gets the builder before it is shown, so spans it adds or removes appear in
        // the view.
        if (listener != null) {
            listener.onSpannableBuilt(styledText);
        }

        textview.setText(styledText);

        //100ms后再设置链接点击处理
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The shared singleton lets click spans receive taps and forwards other touches to
                // the parent. It is attached only on the span-building path, so plain-text views
                // keep their default movement method.
                textview.setMovementMethod(LinkTouchMovementMethod.getSharedInstance());
            }
        }, 100);
    }

    /**
     * The user id is put first and utParam is copied after it, so a "user_id" key in utParam
     * replaces the item's id.
     */
    @Override
    public void onAtUserClick(AitData.AitItem item) {
        // click ut statistic
        HashMap<String, String> utSrc = new HashMap<>();
        utSrc.put("user_id", item.userId);
        if (utParam!=null) {
            utSrc.putAll(utParam);
        }
        // Sends the event named "AtUserClick" under pageName through the page provider's
        // trackException.
        ServiceLocator.getPageProvider().trackException(pageName, "AtUserClick", utSrc);
    }

    @Override
    public void onLbsClick(AitData.LbsItem item) {
        // Location clicks send only utParam under "lbsClick"; no field of the item is included.
        HashMap<String, String> utSrc = new HashMap<>();
        if (utParam!=null) {
            utSrc.putAll(utParam);
        }
        ServiceLocator.getPageProvider().trackException(pageName, "lbsClick", utSrc);
    }

    /**
     * Returns "" whenever highlighting is off. Otherwise it returns aitColor when set and the
     * default color when not.
     */
    private String getAtTextColor() {
        if (!needHighLight) {
            return "";
        }
        if (!TextUtils.isEmpty(aitColor)) {
            return aitColor;
        }
        return DEF_COLOR_KEY_HIGH;
    }

    /**
     * Resolves a size against a measure spec. Example: default 200 with AT_MOST 150 gives 150,
     * EXACTLY 300 gives 300, and UNSPECIFIED keeps 200.
     */
    public int measureDimension(int defaultSize, int measureSpec) {

        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * Called once per span build, just before the text is set.
     */
    public interface AitSpanListener {

        void onSpannableBuilt(SpannableStringBuilder spannableString);

    }

}
