/*
 * Shows a text value in an AitTextView, with optional mention data and a compact style string
 * turned into color, size, weight and indent spans. Attribute setters fill the fields by matching
 * long IDs, onClone copies them onto another node, and onRenderView reads them to pick one of two
 * paths. With mention data, AitDataParser output goes to the view and spans are added later in a
 * listener callback. Without it, spans are added to a new builder before setText. applySpans
 * parses textNodeStyle through SpanStyle and parseIntOrMinusOne, and skips any segment that fails.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.View;

import app.support.DensityUtils2;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.cmykit.utils.AitDataParser;
import com.taobao.android.community.comment.view.AitTextView;
import com.taobao.android.community.common.AppHolder;
import com.taobao.android.dinamicx.widget.w;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AitTextWidgetNode
 */
public class AitTextWidgetNode extends w {
    /**
     * Attribute IDs that the setters below compare with attributeId to decide which field receives
     * a value; IDs not matched there go to the base class.
     */
    public static final long DXTPCMYNODETEXTVIEW_ATUSERS = 4656972394884373998L;
    public static final long DXTPCMYNODETEXTVIEW_CANCLICK = 1740211484290255136L;
    public static final long DXTPCMYNODETEXTVIEW_NEEDHIGHLIGHT = -2228416982034844351L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_CBREAKREGEXP = 2336492369685516703L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_CFIRSTLINEHEADINDENT = -6258287698998348069L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_CLINEBREAKMODE = -3544253458066881917L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_CLINESPACING = -6595094068965375812L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_CLINESPACINGMULTIPLIER = -5134273029419283987L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_CTEXTNODESTYLE = -4831810375132451923L;
    public static final long DXTPCMYNODETEXTVIEWWIDGETNODE_DTEXT = 17305896225486L;
    public static final long DXWIDGET_TPCMYNodeTextView = -8175032111084061340L;

    private String breakRegExp;
    private int firstLineHeadIndent;
    /**
     * With the defaults of 0 extra and 1 as multiplier, setLineSpacing keeps the TextView's normal
     * spacing when neither attribute is set.
     */
    private double lineSpacing = 0;
    private double lineSpacingMultiplier = 1;
    private String textNodeStyle;
    private String lineBreakMode;

    private String text;

    /**
     * Mention data; when null or empty, onRenderView takes the plain path and the text is shown
     * without mention parsing.
     */
    private JSONArray atUsers;
    private boolean needHighlight = false;

    private boolean canClick = false;

    @Override
    public DXWidgetNode build(Object param) {
        // Returns a fresh node with default fields; values arrive later through the attribute
        // setters or onClone.
        return new AitTextWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isFullClone) {
        // When the source is null or of another type, the method returns before super.onClone, so
        // nothing is copied, not even base-class state.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof AitTextWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isFullClone);

        AitTextWidgetNode oldAitTextWidgetNode = ((AitTextWidgetNode) oldWidgetNode);
        breakRegExp = oldAitTextWidgetNode.breakRegExp;
        firstLineHeadIndent = oldAitTextWidgetNode.firstLineHeadIndent;
        lineSpacing = oldAitTextWidgetNode.lineSpacing;
        lineSpacingMultiplier = oldAitTextWidgetNode.lineSpacingMultiplier;
        textNodeStyle = oldAitTextWidgetNode.textNodeStyle;
        lineBreakMode = oldAitTextWidgetNode.lineBreakMode;

        // Only the JSONArray reference is copied, so both nodes share one mention list, and a
        // change made through one node is seen by the other.
        atUsers = oldAitTextWidgetNode.atUsers;
        canClick = oldAitTextWidgetNode.canClick;
        needHighlight = oldAitTextWidgetNode.needHighlight;
        text = oldAitTextWidgetNode.text;
    }

    @Override
    protected View onCreateView(Context context) {
        return new AitTextView(context);
    }

    @Override
    protected void onRenderView(final Context context, View view) {
        super.onRenderView(context, view);

        // The text comes from the dText attribute when set, else from the base class getText().
        // This local shadows the text field set in onSetStringAttribute.
        CharSequence text = this.text != null ? this.text : getText();

        AitTextView tvContent = (AitTextView) view;
        // These flags are pushed on every render so a recycled view does not keep an old state.
        tvContent.setAitLinkState(canClick);
        tvContent.needHighLight(needHighlight);

        // 处理@语法
        if (atUsers != null && !atUsers.isEmpty()) {  ///atusers包含@信息
            // Mention path: styles are not applied here but only in the listener's
            // onSpannableBuilt callback, on whatever builder the view passes to it.
            tvContent.setContent(AitDataParser.parseAitData(text.toString(), atUsers));
            tvContent.setAitSpanListener(new AitTextView.AitSpanListener() {
                @Override
                public void onSpannableBuilt(SpannableStringBuilder spannableStringBuilder) {
                    applySpans(context, spannableStringBuilder);
                }
            });
        } else {
            // Plain path: spans go onto a new builder before setText, so the view receives the
            // styled text in one step.
            SpannableStringBuilder spannableText = new SpannableStringBuilder(text.toString());
            applySpans(context, spannableText);  // 处理字体颜色、大小、是否加粗
            tvContent.setText(spannableText);
        }
        // Runs on both paths after the content is set; the doubles are narrowed to float.
        tvContent.setLineSpacing((float) lineSpacing, (float) lineSpacingMultiplier); // 行间距

    }

    @NonNull
    private void applySpans(Context context, SpannableStringBuilder spannableText) {
        try {
            // Segments are separated by a literal dollar sign, since the regex [$] matches only
            // that character. A null textNodeStyle throws here and the outer catch skips all style
            // spans, but the indent below still runs because it sits after this try.
            String[] splits = textNodeStyle.split("[$]");

            List<SpanStyle> spanStyles = new ArrayList<SpanStyle>();
            for (int n = 0; n < splits.length; n++) {
                try {
                    // A segment with a non-numeric start, length or size throws
                    // NumberFormatException in the SpanStyle constructor and is dropped; the other
                    // segments still parse.
                    spanStyles.add(new SpanStyle(splits[n]));
                } catch (Exception e) {
                }
            }
            // Each span covers start to start+length with the end exclusive. A range past the text
            // end or a color Color.parseColor cannot read throws, and the inner catch skips the
            // rest of that segment. Example: '0-4-14-#FF0000-bold' gives characters 0 to 3 color
            // #FF0000, a 14dp size converted by DensityUtils2.dp2px, and bold.
            for (SpanStyle spanStyle : spanStyles) {
                try {
                // An empty start, length or size field parses to -1, and the whole segment is
                // skipped. Example: '5-3--#00FF00-italic' splits into 5, 3, empty, #00FF00 and
                // italic, so fontSize is -1 and no span is added for it.
                if (spanStyle.start == -1 || spanStyle.length == -1 || spanStyle.fontSize == -1) {
                    continue;
                }
                // 设置颜色
                spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(spanStyle.color)), spanStyle.start, spanStyle.start + spanStyle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (spanStyle.fontSize != -1) {
                    int fontSize = DensityUtils2.dp2px(AppHolder.getContext(), spanStyle.fontSize, -1);
                    spannableText.setSpan(new AbsoluteSizeSpan(fontSize), spanStyle.start, spanStyle.start + spanStyle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(spanStyle.fontStyle)) {
                    // Any other fontStyle, such as 'underline', falls back to NORMAL, and a
                    // StyleSpan is still added.
                    int styleFlag = Typeface.NORMAL;
                    if (TextUtils.equals(spanStyle.fontStyle, "normal")) {
                        styleFlag = Typeface.NORMAL;
                    } else if (TextUtils.equals(spanStyle.fontStyle, "bold")) {
                        styleFlag = Typeface.BOLD;
                    } else if (TextUtils.equals(spanStyle.fontStyle, "italic")) {
                        styleFlag = Typeface.ITALIC;
                    }


                    spannableText.setSpan(new StyleSpan(styleFlag), spanStyle.start, spanStyle.start + spanStyle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // Sits outside the style try block, so the indent applies even when textNodeStyle is
        // missing or malformed. LeadingMarginSpan.Standard indents the first line of each
        // paragraph by the converted amount and the rest by 0. A zero indent adds no span.
        int firstLineIndent = this.firstLineHeadIndent;
        if (firstLineIndent != 0) {
            spannableText.setSpan(new LeadingMarginSpan.Standard(DensityUtils2.dp2px(context, firstLineIndent, -1), 0),
                    0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSetStringAttribute(long attributeId, String value) {
        if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_CBREAKREGEXP) {
            this.breakRegExp = value;
        } else if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_CTEXTNODESTYLE) {
            this.textNodeStyle = value;
        } else if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_CLINEBREAKMODE) {
            this.lineBreakMode = value;
        } else if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_DTEXT) {
            this.text = value;
        } else {
            super.onSetStringAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetListAttribute(long attributeId, JSONArray value) {
        if (attributeId == DXTPCMYNODETEXTVIEW_ATUSERS) {
            this.atUsers = value;
        } else {
            super.onSetListAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetDoubleAttribute(long attributeId, double value) {
        if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_CLINESPACING) {
            this.lineSpacing = value;
        } else if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_CLINESPACINGMULTIPLIER) {
            this.lineSpacingMultiplier = value;
        } else {
            super.onSetDoubleAttribute(attributeId, value);
        }
    }

    @Override
    public void onSetIntAttribute(long attributeId, int value) {
        // The base setter receives every int attribute, including this class's own IDs, before the
        // IDs are matched here.
        super.onSetIntAttribute(attributeId, value);
        if (attributeId == DXTPCMYNODETEXTVIEWWIDGETNODE_CFIRSTLINEHEADINDENT) {
            this.firstLineHeadIndent = value;
        } else if (attributeId == DXTPCMYNODETEXTVIEW_CANCLICK) {
            // Any nonzero value turns the flag on; only 0 turns it off.
            this.canClick = value != 0;
        } else if (attributeId == DXTPCMYNODETEXTVIEW_NEEDHIGHLIGHT) {
            this.needHighlight = value != 0;
        } else {
            super.onSetIntAttribute(attributeId, value);
        }
    }


    private static int parseIntOrMinusOne(String str) {
        // Null or empty maps to -1, the unset marker that applySpans checks; a non-numeric string
        // throws NumberFormatException for the caller to catch.
        return TextUtils.isEmpty(str) ? -1 : Integer.parseInt(str);
    }

    public static class AitTextBuilder implements x {
        @Override
        public DXWidgetNode build(Object param) {
            return new AitTextWidgetNode();
        }
    }

    /**
     * One parsed style segment of the form start-length-fontSize-color-fontStyle. If the input is
     * empty or does not split into exactly five parts, the numbers stay 0 and the strings null.
     * String.split drops trailing empty strings, so '0-4-14-#FF0000-' yields four parts and stays
     * unparsed.
     */
    public static class SpanStyle {
        int start;
        int length;
        int fontSize;
        String color;
        String fontStyle;

        public SpanStyle(String styleStr) {
            if (!TextUtils.isEmpty(styleStr)) {
                String[] splits = styleStr.split("-");
                if (splits.length != 5) {
                    return;
                }
                start = parseIntOrMinusOne(splits[0]);
                length = parseIntOrMinusOne(splits[1]);
                fontSize = parseIntOrMinusOne(splits[2]);
                color = splits[3];
                fontStyle = splits[4];
            }
        }
    }
}
