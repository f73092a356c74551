/*
 * Binds an AitTextView from node attributes. The text may first be cut at a regex match by
 * getBreakText. It is then either parsed together with a mention list or wrapped as plain
 * spannable text, and in both cases it is styled by setSpanStyle. On the mention path, styling
 * runs in a callback after the view builds its spannable, so the styles land on the final text.
 * NodeSpanStyle parses one style segment, with str2Int giving -1 for empty numbers. Line spacing
 * is applied last.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.cmykit.utils.AitDataParser;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.comment.view.AitTextView;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CmyLog;
import app.support.DataSource;
import app.support.DensityUtils2;
import app.support.ViewSizeUtils;

public class CMYNodeTextView2Constructor extends DTextViewConstructor {

    /**
     * getBreakText always accepts a prefix of up to 20 chars, which is half of this limit, and
     * accepts a prefix under 40 chars only if its drawn width fits.
     */
    private static final int MAX_LENGTH = 40;

    @Override
    public View initializeView(String s, Context context, AttributeSet attributeSet) {
        return new AitTextView(context, attributeSet);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> allKeys, DataSource dataSource) {
        super.setAttributes(view, attributes, allKeys, dataSource);
        String text = "";
        if (attributes.containsKey("dText")) {
            text = (String)attributes.get("dText");
        }
        if (attributes.containsKey("cBreakRegExp")) {
            text = getBreakText(view, attributes, text);
        }
        final AitTextView tv = (AitTextView) view;

        if (attributes.containsKey("cCanClick")) {
            // parseBoolean ignores case and gives false for null or for anything other than
            // "true".
            boolean canClick = Boolean.parseBoolean((String) attributes.get("cCanClick"));
            tv.setAitLinkState(canClick);

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "comment");
            tv.setUtParam(params);
        }

        if (attributes.containsKey("cNeedHighlight")) {
            boolean needHighlight = Boolean.parseBoolean((String) attributes.get("cNeedHighlight"));
            tv.needHighLight(needHighlight);
        }

        // The mention path runs only for a non-empty JSONArray; any other value, including an
        // empty array, falls back to plain text.
        if (attributes.containsKey("cAtList") && attributes.get("cAtList") instanceof JSONArray && ((JSONArray) attributes.get("cAtList")).size() > 0) {

            AitData data = AitDataParser.parseAitData(text, (JSONArray) attributes.get("cAtList"));
            tv.setAitSpanListener(new AitTextView.AitSpanListener() {
                @Override
                public void onSpannableBuilt(SpannableStringBuilder ssb) {
                    setSpanStyle(view.getContext(), attributes, ssb);
                }
            });
            tv.setContent(data);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            setSpanStyle(view.getContext(), attributes, ssb);
            tv.setText(ssb);
        }

        // Missing or empty values give 0 extra spacing and a 1.0 multiplier. A non-numeric value
        // throws NumberFormatException out of this method.
        float spacing =  attributes.containsKey("cLineSpacing") && !TextUtils.isEmpty((String) attributes.get("cLineSpacing")) ? Float.parseFloat((String) attributes.get("cLineSpacing")):0.0f;
        float multiplier = attributes.containsKey("cLineSpacingMultiplier") && !TextUtils.isEmpty((String) attributes.get("cLineSpacingMultiplier")) ? Float.parseFloat((String) attributes.get("cLineSpacingMultiplier")) :1.0f ;
        tv.setLineSpacing(spacing,multiplier);
    }

    private void setSpanStyle(Context context, Map<String, Object> attributes, SpannableStringBuilder ssb) {
        if (attributes.containsKey("cTextNodeStyle")) {
            // Any exception inside, such as a bad color, a range past the text end or a
            // non-numeric field, stops the remaining segments, while spans already set stay.
            try {
                String spanStyleStr = (String) attributes.get("cTextNodeStyle");
                // Segments are split on a literal "$", and each one reads
                // "start-length-fontSize-color-fontStyle". For example, "0-4-14-#FF0000-bold"
                // makes chars 0 to 3 red and bold, with a size converted from 14.
                String[] _spanStyles = spanStyleStr.split("[$]");
                List<NodeSpanStyle> spanStyles = new ArrayList<>();
                for (int i = 0; i < _spanStyles.length; i++) {
                    spanStyles.add(new NodeSpanStyle(_spanStyles[i]));
                }

                for (NodeSpanStyle style : spanStyles) {
                    // A segment with an empty numeric field gets -1, and a segment without exactly
                    // five fields keeps a null color, so both are skipped.
                    if (style.start == -1 || style.length == -1 || style.fontSize == -1 || style.color == null) continue;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(style.color));
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at
                    // either edge.
                    ssb.setSpan(colorSpan, style.start, style.start + style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (style.fontSize != -1) {
                        int fontSizeInt = DensityUtils2.toPx(context, Integer.valueOf(style.fontSize), -1);
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(fontSizeInt);

                        ssb.setSpan(sizeSpan, style.start, style.start + style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(style.fontStyle)) {
                        int fontStyle = Typeface.NORMAL;
                        // Any font style other than bold or italic, such as "normal" or an unknown
                        // word, gives Typeface.NORMAL.
                        if (TextUtils.equals(style.fontStyle, "normal")) {
                            fontStyle = Typeface.NORMAL;
                        } else if (TextUtils.equals(style.fontStyle, "bold")) {
                            fontStyle = Typeface.BOLD;
                        } else if (TextUtils.equals(style.fontStyle, "italic")) {
                            fontStyle = Typeface.ITALIC;
                        }

                        StyleSpan styleSpan = new StyleSpan(fontStyle);
                        ssb.setSpan(styleSpan, style.start, style.start + style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } catch (Exception e) {

            }
        }
        if (attributes.containsKey("cFirstLineHeadIndent")) {

            try {
            // Indents only the first line, by the converted amount, with 0 for later lines. A
            // missing or non-numeric value, including null which becomes "null", throws
            // NumberFormatException and is ignored.
            float indent = Float.valueOf(String.valueOf(attributes.get("cFirstLineHeadIndent")));
            LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtils2.toPx(context, Float.valueOf(indent), -1), 0);
            ssb.setSpan(span, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException e) {
            }
        }
    }

    private String getBreakText(View view, Map<String, Object> attributes, String text) {
        // Falls back to the whole text when no match gives an acceptable prefix.
        String matchedString = text;
        try {
            String regStr = (String) attributes.get("cBreakRegExp");
            Pattern p = Pattern.compile(regStr);
            CmyLog.debugLog("CMYNodeTextView", "regStr" + regStr + " width:" + attributes.get("dWidth") + " maxLine:" + attributes.get("dMaxLines"));
            Matcher m = p.matcher(text);
            int textViewWidth = Integer.parseInt((String) attributes.get("dWidth"));
            // From API 16, the view's own max lines are used; below that, dMaxLines is parsed.
            int maxCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? ((AitTextView) view).getMaxLines() : Integer.parseInt((String) attributes.get("dMaxLines"));

            // Matches are tried in order, and a later accepted prefix replaces an earlier one, so
            // the cut lands at the last acceptable match.
            while (m.find()) {
                // For example, dWidth "100" with 2 max lines gives a limit of dpToPx(200). A
                // 25-char prefix is kept only if its drawn width is below that limit, while a
                // 15-char prefix is always kept.
                String subString = text.substring(0, m.start());
                // 不超过最大长度一半时直接截断；不足最大长度且绘制宽度小于可用宽度时也截断
                if (subString.length() <= MAX_LENGTH * 0.5 ||
                        (subString.length() < MAX_LENGTH && ((AitTextView) view).getPaint().measureText(subString) < ViewSizeUtils.dpToPx(view.getContext(), textViewWidth * maxCount))) {
                    matchedString = subString;
                }
                CmyLog.debugLog("CMYNodeTextView", "srcText" + text + " matchedString:" + matchedString);

            }

        } catch (Throwable e){
            e.printStackTrace();
            // Any error, such as a null regex or a non-numeric dWidth, returns the text unchanged.
            return text;
        }
        return matchedString;
    }

    private static int str2Int(String str) {

        if (TextUtils.isEmpty(str)) {
            return -1;
        } else {
            // Non-numeric input throws NumberFormatException, which reaches the catch in
            // setSpanStyle.
            return Integer.parseInt(str);
        }
    }

    public static class NodeSpanStyle {
        public NodeSpanStyle(String styleStr) {
            if (!TextUtils.isEmpty(styleStr)) {
                // split drops trailing empty strings, so "0-4-14-#FF0000-" yields four fields and
                // the segment keeps its default values.
                String[] array = styleStr.split("-");
                if (array.length != 5) {
                    return;
                } else {
                    start = str2Int(array[0]);
                    length = str2Int(array[1]);
                    fontSize = str2Int(array[2]);
                    color = array[3];
                    fontStyle = array[4];
                }
            }

        }

        int start;
        int length;
        int fontSize;
        String color;
        String fontStyle;
    }
}
