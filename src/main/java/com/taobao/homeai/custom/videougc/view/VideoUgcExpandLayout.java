/*
 * Wraps the base expandable layout so callers set text, rich-text elements, colors, sizes, action
 * labels and line limits through setters that only store values, then call show() to push them all
 * to the base class in one pass. show() picks the collapsed or expanded line limit from textExpand
 * and builds an AitData from the text plus @-mention and location items parsed from the JSON
 * elements. It shows the action view only if the text can expand. Expand and collapse events write
 * back into textExpand and are forwarded to an optional OpenCallback, so a later show() keeps the
 * current state.
 */
package com.taobao.homeai.custom.videougc.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.view.ExpandLayout;
import com.taobao.android.cmykit.view.expandabletv.ExpandableTextView;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.dinamicx.ac;
import com.taobao.homeai.view.DisplayUtil2;

import java.util.ArrayList;

import app.support.DensityUtils3;

/**
 * CMYKit中ExpandLayout 添加的一层封装，使用该封装可以控制是否展开时的maxLine单独设置
 */
public class VideoUgcExpandLayout extends ExpandLayout{
    private static final String DEF_TEXT_COLOR = "#3C3C3C";
    public VideoUgcExpandLayout(@NonNull Context context) {
        super(context);
    }

    public VideoUgcExpandLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoUgcExpandLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    //设置文本内容
    @Override
    public void setText(String text){
        // Only stores the text; nothing is rendered until show() runs.
        this.text = text;
    }

    //文本内容对应的富文本JSONArray
    public void setRichTextElements(JSONArray richTextElements) {
        this.richTextElements = richTextElements;
    }

    @Override
    public void setActionSize(int size){
        // Only records the size; show() passes it to the base class when it is above zero.
        this.actionSize = size;
    }

    public void setdTextSize(double size){
        this.dTextSize = size;
    }
    public void setTextColor(String textColor){
        this.textColor = textColor;
    }
    public void setActionText(String actionText){
        this.actionText = actionText;
    }
    public void setActionColor(String actionColor){
        this.actionColor = actionColor;
    }

    // 根据已设置的属性渲染内容
    public void show(){
        // Runs before the other setup calls so that the line limits, paddings and colors below are
        // applied to the views it prepares.
        init(DisplayUtil2.dpToPx(250));
        setShowMaxLine(maxLines);
        getExpandableTextView().setOpenSuffix("      ");
        getExpandableTextView().setHasAnimation(true);
        getExpandableTextView().setPadding(0,0,0, 10);
        getActionView().setPadding(DensityUtils3.dip2px(getContext(),20),0,0, 10);
        // Expanded: a positive expandMaxLines caps the lines, and zero or below means no limit
        // (Integer.MAX_VALUE). The layout itself is then not clickable. Collapsed: maxLines
        // applies and the layout takes clicks.
        if(textExpand) {
            getExpandableTextView().setMaxLines(expandMaxLines > 0 ? expandMaxLines : Integer.MAX_VALUE);
            setClickable(false);
        }else {
            getExpandableTextView().setMaxLines(maxLines);
            setClickable(true);
        }
        //设置文本
        if(!TextUtils.isEmpty(this.actionText)){
            // The action text holds the expand label and the fold label split by '|'; for example
            // "展开|收起" sets "展开" as the expand text and "收起" as the fold text. A single label sets
            // only the expand text, and parts after the second are ignored.
            String[] actionText = this.actionText.split("\\|");
            if(actionText != null){
                if(actionText.length > 0){
                    setExpandOriText(actionText[0]);
                }
                if(actionText.length > 1){
                    setFoldText(actionText[1]);
                }
            }
        }

        //设置行间距
        setLineSpacing((float) lineSpace, (float)lineSpacingMultiplier);
        //设置文字颜色
        this.textColor = TextUtils.isEmpty(this.textColor) ? DEF_TEXT_COLOR : this.textColor;
        this.actionColor = !TextUtils.isEmpty(this.actionColor) ? this.actionColor : DEF_TEXT_COLOR;
        setTextColor(Color.parseColor(this.textColor));
        setTipColor(Color.parseColor(this.actionColor));

        // 设置字体大小
        setTextSize((float) dTextSize);
        // 设置字体粗细
        setBold(isBold);

        // atBold is three-state; the default -1 skips this call and leaves the base class's
        // @-mention weight as it is.
        if(atBold == AT_BOLD_TRUE || atBold == AT_BOLD_FALSE){
            setAitBold(atBold == AT_BOLD_TRUE);
        }
        // This class's setActionSize override only stores the value, so the super call is what
        // actually applies it.
        if(actionSize > 0){
            super.setActionSize(actionSize);
        }
        //设置扩展标志
        setExpand(textExpand, expandMaxLines);
        // A null element array becomes empty, which skips all mention and location parsing below.
        JSONArray richTextElements = this.richTextElements != null ? this.richTextElements : new JSONArray();
        setSupportStatusSwitch(true);
        setOnClickListener(this);
        AitData mAitData = new AitData();
        // A zero-width space is added only to non-empty text; null or empty text is passed through
        // unchanged.
        if (!TextUtils.isEmpty(text)) {
            // 末尾追加一个零宽空格
            mAitData.content = text + "\u200b";
        } else {
            mAitData.content = text;
        }
        // 有richTextElements，解析浮层组件数据;
        if (richTextElements != null && richTextElements.size() > 0) {
            mAitData.aitItemList = getAitData(richTextElements);
            mAitData.lbsItemList = getLbsData(richTextElements);
            needHighLight(needHighlight);
            setAitLinkState(canClick);
            setAitColor(atColor);
        }
        getExpandableTextView().setDisableClick(true);
        setContent(mAitData);
        // Checked after setContent so that expandability reflects the new text. INVISIBLE keeps
        // the action view's space in the layout, unlike GONE.
        if(getExpandableTextView().isExpandable()){
            getActionView().setVisibility(VISIBLE);
        }else {
            getActionView().setVisibility(INVISIBLE);
        }

        setOpenAndCloseCallback(new ExpandableTextView.OpenAndCloseCallback() {
            @Override
            public void onOpen(int position) {
                // Keeps textExpand in step with the view so that isTextExpand() and the next
                // show() see the current state.
                textExpand = true;
            }

            @Override
            public void onClose(int position) {
                textExpand = false;

            }
        });

        setOnTipClickListener(new TipClickListener() {
            @Override
            public void onTipClick() {

            }

            @Override
            public void onExpandChanged(boolean isExpand) {
                if (mOpenCallback != null) {
                    if (isExpand) {
                        // The outer callback always gets position 0, whatever the view reports.
                        mOpenCallback.onOpen(0);
                    } else {
                        mOpenCallback.onClose(0);
                    }
                }
                textExpand = isExpand;
            }
        });
    }

    private ExpandableTextView.OpenCallback mOpenCallback;
    // 设置展开收起回调方法
    public void setOpenCallback(ExpandableTextView.OpenCallback openCallback) {
        this.mOpenCallback = openCallback;
    }

    //是否展开
    public boolean isTextExpand(){
        return textExpand;
    }

    //自定义字段
    private String text;

    private JSONArray richTextElements;

    private JSONArray atUsers;

    private String textColor;

    private String actionText;

    private String actionColor;

    private double lineSpace;

    /**
     * Defaults to a 1.0 multiplier with zero extra spacing, i.e. normal line height.
     */
    private double lineSpacingMultiplier = 1.0;

    private double dTextSize;

    private boolean textExpand;

    private boolean needHighlight;

    private boolean canClick;

    private String atColor;

    private boolean isBold = false;

    private static final int AT_BOLD_TRUE = 1;

    private static final int AT_BOLD_FALSE = 0;

    /**
     * -1 means unset; only AT_BOLD_TRUE (1) or AT_BOLD_FALSE (0) trigger setAitBold in show().
     */
    private int atBold  = -1;

    private int maxLines;

    private int actionSize;

    /**
     * show() treats zero or below as no line limit when expanded.
     */
    private int expandMaxLines = DensityUtils3.px2dip(ac.d(), 0f);
    //展开后最大行数，默认不限制

    public void setTextExpand(boolean textExpand) {
        this.textExpand = textExpand;
    }

    public void setLineSpace(double lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setLineSpacingMultiplier(double lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    @NonNull
    private ArrayList<AitData.AitItem> getAitData(JSONArray richTextElements) {
        final ArrayList<AitData.AitItem> aitItemList = new ArrayList<>();
        try {
            for (int index = 0; index < richTextElements.size(); index++) {
                final JSONObject obj = (JSONObject) richTextElements.get(index);
                final String type = obj.getString("type");
                // A missing type counts as an @-mention; for example the types [null, "at", "loc"]
                // give two AitItems.
                if (type == null || TextUtils.equals(type, "at")) {
                    final AitData.AitItem item =
                            new AitData.AitItem(obj.getString("displayName"), obj.getString("userId"), obj.getString("clickUrl"));
                    aitItemList.add(item);
                }
            }
        } catch (Throwable e) {
            // Any failure, such as an element that is not a JSONObject, stops the loop. Items
            // parsed before it are still returned.
            e.printStackTrace();
        }
        return aitItemList;

    }

    @NonNull
    private ArrayList<AitData.LbsItem> getLbsData(JSONArray richTextElements) {
        final ArrayList<AitData.LbsItem> aitItemList = new ArrayList<>();
        try {
            for (int index = 0; index < richTextElements.size(); index++) {
                final JSONObject obj = (JSONObject) richTextElements.get(index);
                // Only elements typed "loc" qualify; an element with no type is left to
                // getAitData.
                if (TextUtils.equals(obj.getString("type"), "loc")) {
                    final AitData.LbsItem item = new AitData.LbsItem(obj.getString("displayName"),
                            obj.getString("address"), obj.getString("lat"), obj.getString("lng"), obj.getString("clickUrl"));
                    aitItemList.add(item);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aitItemList;

    }

}
