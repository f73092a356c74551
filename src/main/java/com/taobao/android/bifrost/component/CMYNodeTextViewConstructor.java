/*
 * Text view constructor that builds a SpannableString from dText and template style attributes,
 * then sets it on a NoPaddingTextView. With cBreakRegExp, getBreakText cuts the text before the
 * last regex match whose prefix is short or fits the view's width times its max lines.
 * cTextNodeStyle is parsed into NodeStyleSpec entries that add colour, size and style spans over
 * character ranges. cFirstLineHeadIndent adds a first-line margin, and line spacing is applied
 * after the text. Parse errors in the style and indent steps are swallowed, while bad line-spacing
 * numbers throw.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.constructor.DTextViewConstructor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CmyLog;
import app.support.DataSource;
import app.support.DensityUtils2;
import app.support.ViewSizeUtils;

public class CMYNodeTextViewConstructor extends DTextViewConstructor {

    /**
     * Prefixes of 40 or more characters are never taken as a break point; see getBreakText.
     */
    private static final int MAX_LENGTH = 40;

    @Override
    public View initializeView(String viewName, Context context, AttributeSet attributeSet) {
        return new NoPaddingTextView(context, attributeSet);
    }
    @Override
    public void setAttributes(View view, Map<String, Object> attributeNamesAndValues,
                              ArrayList<String> setAttributes, DataSource dataSource) {
        super.setAttributes(view, attributeNamesAndValues, setAttributes, dataSource);
        String pureDText = "";
        if (attributeNamesAndValues.containsKey("dText")) {
            pureDText = (String) attributeNamesAndValues.get("dText");
        }
        String drawingText = pureDText;

        // 算出断句后的结果
        if (attributeNamesAndValues.containsKey("cBreakRegExp")) {
            drawingText = getBreakText(view, attributeNamesAndValues, pureDText);
        }

        SpannableString spannableString = new SpannableString(drawingText);

        //cTextNodeStyle对富文本的颜色、大小、样式;使用“$”符隔开
        //内容框架为：起始坐标-位移长度-fontSize-hexColor-style
        //例如：0-3-32-#FF0000-Bold$3-5-30-#00FF00-italic$6-50-10-#0000FF-Normal

        if (attributeNamesAndValues.containsKey("cTextNodeStyle")) {
            try {
                String nodeStyleStr = (String) attributeNamesAndValues.get("cTextNodeStyle");
                // Splits on a literal dollar sign. The example above gives three specs, and its
                // first piece, 0-3-32-#FF0000-Bold, parses to start 0, length 3 and size 32.
                String nodeStyle[] = nodeStyleStr.split("[$]");
                List<NodeStyleSpec> spanNodes = new ArrayList<>();
                for (int i = 0; i < nodeStyle.length; i++) {
                    NodeStyleSpec nodeStyleSpec = new NodeStyleSpec(nodeStyle[i]);
                    spanNodes.add(nodeStyleSpec);
                }

                for (NodeStyleSpec nodeStyleSpec : spanNodes) {
                    // A -1 comes only from an empty piece. A spec without exactly five pieces
                    // keeps 0 for start, length and size and a null colour, and is skipped. An
                    // exception from any spec leaves the later specs unapplied.
                    if (nodeStyleSpec.start != -1 && nodeStyleSpec.length != -1 && nodeStyleSpec.size != -1 && nodeStyleSpec.color != null) {
                        // Ranges are half-open, so 0-3 covers characters 0, 1 and 2. An
                        // unparseable colour, or a range that runs past the end of the text,
                        // throws.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(nodeStyleSpec.color)),
                                nodeStyleSpec.start, nodeStyleSpec.start + nodeStyleSpec.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (nodeStyleSpec.size != -1) {
                            int fontSize = DensityUtils2.toPixels(view.getContext(), Integer.valueOf(nodeStyleSpec.size), -1);
                            spannableString.setSpan(new AbsoluteSizeSpan(fontSize),
                                    nodeStyleSpec.start, nodeStyleSpec.start + nodeStyleSpec.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (!TextUtils.isEmpty(nodeStyleSpec.style)) {
                            // normal maps to 0, bold to 1 and italic to 2, the Typeface style
                            // values. Any other value, including Bold with a capital B as in the
                            // example above, keeps 0.
                            int type = 0;
                            if (TextUtils.equals(nodeStyleSpec.style, "normal")) {
                                type = 0;
                            } else if (TextUtils.equals(nodeStyleSpec.style, "bold")) {
                                type = 1;
                            } else if (TextUtils.equals(nodeStyleSpec.style, "italic")) {
                                type = 2;
                            }
                            spannableString.setSpan(new StyleSpan(type),
                                    nodeStyleSpec.start, nodeStyleSpec.start + nodeStyleSpec.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        // 标题首行的缩进
        if (attributeNamesAndValues.containsKey("cFirstLineHeadIndent")) {
            try {
                float firstIndent = Float.valueOf(
                        String.valueOf(attributeNamesAndValues.get("cFirstLineHeadIndent")));
                // Any value type is accepted through String.valueOf. A non-number, or a null value
                // that becomes the text null, is ignored by the catch. The span covers the whole
                // text but indents only the first line; later lines get 0.
                spannableString.setSpan(
                        new LeadingMarginSpan.Standard(DensityUtils2.toPixels(view.getContext(), Float.valueOf(firstIndent), -1), 0),
                        0, spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (NumberFormatException e) {
            }
        }

        NoPaddingTextView textView = (NoPaddingTextView) view;
        textView.setText(spannableString);
        // 行高
        float lineSpacing =  0;
        float lineSpacingMultiplier = 1;

        // A missing or empty value keeps the defaults of 0 extra spacing and multiplier 1, which
        // is plain single spacing. A non-numeric value throws NumberFormatException, because this
        // step is not inside a try.
        if (attributeNamesAndValues.containsKey("cLineSpacing")
                && !TextUtils.isEmpty((String)attributeNamesAndValues.get("cLineSpacing"))) {
            lineSpacing = Float.parseFloat((String) attributeNamesAndValues.get("cLineSpacing"));
        }

        if (attributeNamesAndValues.containsKey("cLineSpacingMultiplier")
                && !TextUtils.isEmpty((String)attributeNamesAndValues.get("cLineSpacingMultiplier"))) {
            lineSpacingMultiplier = Float.parseFloat((String) attributeNamesAndValues.get("cLineSpacingMultiplier"));
        }

        textView.setLineSpacing(lineSpacing, lineSpacingMultiplier);
    }


    /**
     * Scans every match of the cBreakRegExp pattern and keeps the text before the last match that
     * qualifies. If no match qualifies, or anything throws (a bad pattern, a missing or
     * non-numeric dWidth), the original text is returned unchanged.
     */
    private String getBreakText(View view, Map<String, Object> attributeNamesAndValues,String pureDText) {
        String result = pureDText;
        try {
            String regStr = (String) attributeNamesAndValues.get("cBreakRegExp");
            Pattern pattern = Pattern.compile(regStr);
            CmyLog.debugLog("CMYNodeTextView", "regStr" + regStr
                    + " width:" + attributeNamesAndValues.get("dWidth")
                    + " maxLine:" + attributeNamesAndValues.get("dMaxLines")
            );

            Matcher matcher = pattern.matcher(pureDText);

            int width = Integer.parseInt((String)attributeNamesAndValues.get("dWidth"));
            int maxLines;
            // On API 16 and later, the view's own max-line setting is used and dMaxLines is not
            // read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                maxLines = ((NoPaddingTextView) view).getMaxLines();
            } else {
                maxLines = Integer.parseInt((String) attributeNamesAndValues.get("dMaxLines"));
            }


            String matchedString = pureDText;
            // Width times max lines is computed as a long and capped at Integer.MAX_VALUE before
            // the int cast, so a very large max-line count cannot overflow.
            while (matcher.find()) {
                String tmpStr = pureDText.substring(0, matcher.start());
                // 取不超过20字的断句，或不足MAX_LENGTH且能在可用宽度内显示的断句
                if (tmpStr.length() <= 20
                        || tmpStr.length() < MAX_LENGTH
                        && ((NoPaddingTextView) view).getPaint().measureText(tmpStr) < ViewSizeUtils.dpToPx(view.getContext(), (int) Math.min((long) width * maxLines, Integer.MAX_VALUE))) {
                    // && binds before ||, so a prefix of at most 20 characters is taken without
                    // being measured. Later qualifying matches overwrite earlier ones. Example:
                    // for prefix lengths 10, 25 and 45, where the 25-character prefix fits the
                    // width, the result is 25; 45 fails the MAX_LENGTH test.
                    matchedString = tmpStr;
                }
                CmyLog.debugLog("CMYNodeTextView", "srcText" + pureDText
                        + " matchedString:" + matchedString);
            }
            result = matchedString;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Parsed form of one cTextNodeStyle piece in the form start-length-size-colour-style. The
     * fields default to 0 and null, and -1 marks an empty number piece.
     */
    public static class NodeStyleSpec {
        int start = 0;
        int length = 0;
        int size = 0;
        String color;
        String style;



        public NodeStyleSpec(String nodeStyle) {
            if (TextUtils.isEmpty(nodeStyle)) {
                return;
            }
            // Because the split is on the hyphen, a negative number cannot appear within a piece.
            // Any piece count other than five leaves the defaults in place.
            String[] temp = nodeStyle.split("-");
            if (temp.length!=5){
                return;
            }
            this.start = str2Int(temp[0]);
            this.length = str2Int(temp[1]);
            this.size = str2Int(temp[2]);
            this.color = temp[3];
            this.style = temp[4];
        }
    }

    private static int str2Int(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // Non-numeric text throws NumberFormatException inside the spec-parsing loop. Since every
        // spec is parsed before any span is set, one bad piece drops all specs, not only the ones
        // after it.
        return Integer.parseInt(str);
    }



}
