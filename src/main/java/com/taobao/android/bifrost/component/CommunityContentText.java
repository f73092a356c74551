/*
 * Shows a topic prefix followed by body text in one TextView, with the prefix drawn in its own
 * color. The setters only store the topic, content and color, so refreshText must be called
 * afterwards to rebuild the spannable and display it.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

public class CommunityContentText extends NoPaddingTextView {

    /**
     * Both start empty and the setters keep them non-null, so refreshText can always concatenate
     * them and take the topic length.
     */
    String mTopic = "", mContent = "";

    /**
     * Starts as the view's current text color, set in init, so an uncolored topic matches the
     * body.
     */
    int mTopicColor;

    SpannableString mSpannableString;

    public CommunityContentText(Context context) {
        super(context);
        init();
    }

    public CommunityContentText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityContentText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTopicColor(String colorStr) {
        // An empty or null string keeps the previous color, and an unrecognised string makes
        // Color.parseColor throw IllegalArgumentException.
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        mTopicColor = Color.parseColor(colorStr);
    }

    public void setTopicContent(String topic) {
        mTopic = topic == null ? "" : topic;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
    }

    public void refreshText() {
        mSpannableString = new SpannableString(mTopic + mContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mTopicColor);
        // The span covers only the topic: topic "#tag " and content "hi" give "#tag hi" with
        // characters 0-4 colored. An empty topic gives a zero-length span.
        mSpannableString.setSpan(colorSpan, 0, mTopic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.setText(mSpannableString);
    }

    public void init() {
        mTopicColor = getCurrentTextColor();
    }
}
