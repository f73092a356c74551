/*
 * Renders a two-part label into a plain TextView: a bold, coloured topic prefix followed by body
 * text in its own colour, capped at two lines with an end ellipsis. The text is built only when
 * cTopicText, cTopicColor, dText and dTextColor are all present; otherwise only the superclass
 * handling applies, and any exception while building it is caught and dropped.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.h;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class CMYTopicTextViewConstructor extends h {

    @Override
    public View initializeView(String nodeName, Context context, AttributeSet attributeSet) {
        return new TextView(context,attributeSet);
    }

    @Override
    public void setAttributes(View targetView, Map<String, Object> attrs, ArrayList<String> changedAttrKeys, DataSource dataSource) {
        super.setAttributes(targetView, attrs, changedAttrKeys, dataSource);
        try {
            TextView textView = (TextView) targetView;
            // A key mapped to null still passes these checks; the NullPointerException from concat
            // below is then caught, and the view keeps its previous text.
            if(attrs.containsKey("cTopicText") && attrs.containsKey("cTopicColor") && attrs.containsKey("dText") && attrs.containsKey("dTextColor")) {
                String topic = (String) attrs.get("cTopicText");
                String topicColor = (String) attrs.get("cTopicColor");
                String text = (String) attrs.get("dText");
                String textColor = (String) attrs.get("dTextColor");
                // Span offsets index into the joined string. For topic "#Tip " (5 chars) and text
                // "hello" (5 chars), colour and bold cover 0 to 5 and the text colour covers 5 to
                // 10.
                SpannableString spannableString = new SpannableString(topic.concat(text));
                // Color.parseColor throws on a string it cannot read, such as "red1". That happens
                // before setText, so a bad colour leaves the old text in place.
                ForegroundColorSpan fcsTopic = new ForegroundColorSpan(Color.parseColor(topicColor));
                spannableString.setSpan(fcsTopic, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan fcsText = new ForegroundColorSpan(Color.parseColor(textColor));
                spannableString.setSpan(fcsText, topic.length(), topic.length()+text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spannableString);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Spacing is changed only when this key changed in the current update, so an
                // unchanged value keeps the earlier spacing. The value is used as a multiplier
                // with zero extra spacing.
                if(changedAttrKeys.contains("cLineSpacingMultiplier")) {
                    String lineSpacingMultiplier = (String) attrs.get("cLineSpacingMultiplier");
                    textView.setLineSpacing(0, Float.parseFloat(lineSpacingMultiplier));
                }
            }
        }catch (Exception e) {
        }
    }
}
