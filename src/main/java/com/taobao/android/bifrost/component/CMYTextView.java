/*
 * Extends the note text constructor to put a headline in front of the body. After the parent has
 * configured the CommunityContentText, it builds a SpannableString of cText followed by dText,
 * styles only the headline range, and replaces the view's text with it. Headline style, size and
 * colour apply only when cText is non-empty; line spacing and the first-line indent apply
 * regardless.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;
import app.support.DensityUtils2;

/**
 * 图文笔记 Note标题，
 * dText设置正文。cText设置标题
 */
public class CMYTextView extends CMYNoteTextViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributes) {
        return new CommunityContentText(context, attributes);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> map, ArrayList<String> set, DataSource dataSource) {
        super.setAttributes(view, map, set, dataSource);

        // A null dText becomes empty. A cText key that is present with a null value stays null,
        // and the concatenation then begins with the text null.
        String content = map.get("dText") != null ? (String) map.get("dText") : "";
        String headline = map.containsKey("cText") ? (String) map.get("cText") : "";
        SpannableString spannableString = new SpannableString(headline + content);


        if (!TextUtils.isEmpty(headline)) {
            // 处理文字的属性
            if (map.containsKey("cTextStyle")) {
                String cTextStyle = (String) map.get("cTextStyle");
                // Only bold is handled, in any letter case; other values leave the headline
                // unstyled.
                if ("bold".equalsIgnoreCase(cTextStyle)) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                            // start
                            0,
                            // end
                            headline.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // size
            if (map.containsKey("cTextSize")) {
                // The value must be stored as a Float object; a String or Integer here throws
                // ClassCastException.
                float fontSize = (float)map.get("cTextSize");
                int px = DensityUtils2.toPixels(view.getContext(), Float.valueOf(fontSize), -1);
                spannableString.setSpan(new AbsoluteSizeSpan(px),
                        0,
                        headline.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // color
            if (map.containsKey("cTextColor")) {
                String color = (String) map.get("cTextColor");
                // The headline range runs from 0 to headline.length(), exclusive, so a
                // four-character cText covers characters 0 to 3.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                        0,
                        headline.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 行高
        if (map.containsKey("cLineSpacing")) {
            // Passed as the multiplier with 0 extra spacing, overriding any multiplier the parent
            // applied from cLineSpacingMultiplier.
            float lineSpacing = Float.valueOf(String.valueOf(map.get("cLineSpacing")));
            ((CommunityContentText)view).setLineSpacingNoPadding(0, lineSpacing);
        }

        // 标题首行的缩进
        if (map.containsKey("cfirstLineHeadIndent")) {
            // A non-numeric value throws NumberFormatException, because nothing here catches it.
            float firstIndent = Float.valueOf(
                    String.valueOf(
                            map.get("cfirstLineHeadIndent")));
            spannableString.setSpan(
                    new LeadingMarginSpan.Standard(DensityUtils2.toPixels(view.getContext(), Float.valueOf(firstIndent), -1), 0),
                    0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        CommunityContentText textView = (CommunityContentText)view;
        // Replaces whatever text the parent's refreshText produced with this spannable.
        textView.setText(spannableString);
    }
}
