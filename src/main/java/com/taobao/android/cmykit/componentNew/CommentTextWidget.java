/*
 * Builds one styled CharSequence for a comment line from a JSON array of segments and shows it in
 * a CommentTextView. The template framework passes attributes in through the onSet*Attribute
 * hooks. The text array is turned into spans as soon as it arrives. The line-spacing multiplier is
 * stored and applied both before measuring and at render time, so measurement and drawing agree.
 * Each segment becomes either a badge image drawn over a placeholder string or a run of grey 13dip
 * text, and content segments that carry mentions are first rewritten through an AitTextView.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.Range;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.comment.view.AitTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.w;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.DisplayUtil2;

import java.util.HashMap;
import java.util.Iterator;

public class CommentTextWidget extends w {

    /**
     * Placeholder that each badge image covers. Its 7-character length is hardcoded as the span
     * width in buildText, so changing this string means changing that offset too.
     */
    public static final String PLACEHOLDER_IMAGE = "[image]";
    public static final String STYLE_USER = "mc_user";
    public static final String STYLE_CONTENT = "mc_content";
    public static final String IMAGE_OWNER = "mc_owner";
    public static final String IMAGE_AUTHOR = "mc_author";
    public static final String IMAGE_OFFICIAL = "mc_official";

    /**
     * Keys compared in onSetDoubleAttribute and onSetListAttribute; any other key falls through to
     * the superclass handler.
     */
    public static final long DXTPCOMMENTTEXT_LINEHEIGHT = 6086495633913771275L;

    public static final long DXTPCOMMENTTEXT_LINESPACINGMULTI = 8930758166213374344L;

    
    public static final long DXTPCOMMENTTEXT_TEXTARRAY = 5737763157011596493L;
    
    public static final long DXTPCOMMENTTEXT_TPCOMMENTTEXT = -943229243901302743L;

    private double lineHeight;

    /**
     * Multiplier passed to setLineSpacing with zero extra spacing; it stays 1.1 unless the
     * template supplies a value.
     */
    private double lineSpacingMulti = 1.1;

    private JSONArray textArray;

    @Override
    public DXWidgetNode build(java.lang.Object object) {
        return new CommentTextWidget();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Null or foreign node types are rejected before super is called, so not even base state
        // is copied from them.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof CommentTextWidget)){
            return;
        }
        super.onClone(dxWidgetNode, b);
        CommentTextWidget view = (CommentTextWidget) dxWidgetNode;
        this.lineHeight = view.lineHeight;
        this.lineSpacingMulti = view.lineSpacingMulti;
        // The clone shares the same JSONArray instance with its source rather than holding a copy.
        this.textArray = view.textArray;
    }

    @Override
    protected View onCreateView(Context context) {
        return new CommentTextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }
        TextView textView = (TextView) view;
        // Also applied in onBeforeMeasure; setting it only here would let measurement run with the
        // view's previous spacing and size the text wrongly.
        textView.setLineSpacing(0, (float) lineSpacingMulti);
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
    protected void onBeforeMeasure(TextView textView) {
        super.onBeforeMeasure(textView);
        textView.setLineSpacing(0, (float) lineSpacingMulti);
    }


    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        if (key == DXTPCOMMENTTEXT_TEXTARRAY){
            this.textArray = value;
            // The spanned text is rebuilt and set as soon as the array arrives. The runtime
            // context must already be usable at this point, because badge segments load resources
            // through it and content segments construct a view with it.
            setText(buildText(textArray));
            return;
        }
        super.onSetListAttribute(key, value);
    }

    @Override
    protected void onSetDoubleAttribute(long key, double value) {
        if (key == DXTPCOMMENTTEXT_LINEHEIGHT) {
            this.lineHeight = value;
            return;
        }
        if (key == DXTPCOMMENTTEXT_LINESPACINGMULTI) {
            this.lineSpacingMulti = value;
            return;
        }
        super.onSetDoubleAttribute(key, value);
    }

    /**
     * Walks the segments in order, appending each one's text to a builder and recording its span
     * objects with the character range they cover. Once the whole string exists, every recorded
     * span is attached to it. Spans are map keys by instance, so each new span gets its own entry.
     * Example: with "Ann: " already built (length 5), an author badge records the range 5 to 12
     * and appends "[image]".
     */
    public CharSequence buildText(JSONArray array){

        // 处理 span
        HashMap<Object,Range> spanRangeMap = new HashMap<>();
        StringBuilder building = new StringBuilder();
        for (int i=0; i< array.size(); i++){
            JSONObject segement = array.getJSONObject(i);
            // A segment with an image key is a badge. An image value other than the three known
            // names skips the segment entirely, adding neither a placeholder nor a span.
            if (segement.containsKey("image")){
                String image = segement.getString("image");
                Drawable d = null;
                if (IMAGE_AUTHOR.equals(image)){
                    d = getDXRuntimeContext().j().getResources().getDrawable(R.drawable.logs_3);
                    // Fixed 33 by 16 dp bounds give the badge its drawn size inside the line,
                    // independent of the drawable's intrinsic size.
                    d.setBounds(0, 0, DisplayUtil2.dpToPx(33), DisplayUtil2.dpToPx(16));
                }else if (IMAGE_OWNER.equals(image)){
                    d = getDXRuntimeContext().j().getResources().getDrawable(R.drawable.logs_owner_2);
                    d.setBounds(0, 0, DisplayUtil2.dpToPx(33), DisplayUtil2.dpToPx(16));
                }else if (IMAGE_OFFICIAL.equals(image)){
                    d = getDXRuntimeContext().j().getResources().getDrawable(R.drawable.logs_4);
                    d.setBounds(0, 0, DisplayUtil2.dpToPx(33), DisplayUtil2.dpToPx(16));
                }else {
                    continue;
                }
                Range<Integer> range = new Range(building.length(), building.length()+7);
                building.append(PLACEHOLDER_IMAGE);
                CenteredImageSpan imageSpan = new CenteredImageSpan(d);
                spanRangeMap.put(imageSpan, range);
            }else {
                String text = segement.getString("text");
                String style = segement.getString("style");
                // Text segments without a text value are dropped. A missing or unknown style falls
                // into the last branch and still gets the grey 13dip styling.
                if (text != null){
                    Range<Integer> range = new Range(building.length(), building.length()+text.length());
                    if (STYLE_USER.equals(style)){
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9e9e9e"));
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
                        spanRangeMap.put(foregroundColorSpan, range);
                        spanRangeMap.put(absoluteSizeSpan, range);
                    }else if (STYLE_CONTENT.equals(style)){
                        // Content text goes through an AitTextView with highlighting and links
                        // turned off. The view's resulting text replaces the raw text, so the
                        // range is recomputed from the rewritten length instead of the original
                        // one.
                        JSONArray aitItems = segement.getJSONArray("elementsArr");
                        AitData aitData = new AitData();
                        aitData.aitItemList = AitParser.parseAitItems(aitItems);
                        aitData.content = text;

                        AitTextView tmpTextView = new AitTextView(getDXRuntimeContext().j());
                        tmpTextView.needHighLight(false);
                        tmpTextView.setAitLinkState(false);
                        tmpTextView.setContent(aitData);
                        text = tmpTextView.getText().toString();
                        range = new Range(building.length(), building.length()+text.length());;
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9e9e9e"));
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
                        spanRangeMap.put(foregroundColorSpan, range);
                        spanRangeMap.put(absoluteSizeSpan, range);
                    }else {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9e9e9e"));
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
                        spanRangeMap.put(absoluteSizeSpan, range);
                        spanRangeMap.put(foregroundColorSpan, range);
                    }
                    building.append(text);
                }
            }
        }

        // Each span is attached over the range recorded for it with SPAN_INCLUSIVE_EXCLUSIVE.
        // HashMap iteration order does not affect the result, since every span carries its own
        // range.
        SpannableString msp = new SpannableString(building.toString());
        Iterator<Object> spankeyit = spanRangeMap.keySet().iterator();
        while (spankeyit.hasNext()){
            Object spankey = spankeyit.next();
            Range range = spanRangeMap.get(spankey);
            msp.setSpan(spankey, (Integer) range.a(), (Integer) range.b(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    public static class CommentTextWidgetFactory implements x {

        @Override
        public DXWidgetNode build(Object object) {
            return new CommentTextWidget();
        }
    }

}
