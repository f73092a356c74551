/*
 * Overlays a collapsible ExpandableTextView with a small action label in the bottom-right corner
 * that shows either the expand or the fold text. The flag isExpanded is the shared state:
 * setExpand, reset and taps on either child change it, and updateActionViewText turns it into the
 * label text and, when supportStatusSwitch is on, into the content's max-line limit. Content and
 * styling calls are passed straight to the inner text view. A TipClickListener hears about expand
 * changes or, when collapsing is off, about a tap on text that is already expanded.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.cmykit.view.expandabletv.ExpandableTextView;
import com.taobao.android.community.comment.ait.model.AitData;

import java.util.HashMap;

public class ExpandLayout extends FrameLayout implements View.OnClickListener {

    private ExpandableTextView mContentView;
    private TextView           mActionView;

    /**
     * Collapsed line budget; updateActionViewText sets the collapsed max lines to this value plus
     * one, so the default 2 allows 3 lines.
     */
    private int     initLineCount = 2;
    private String  expandText    = "展开";
    /**
     * Empty by default, so an expanded view shows no action text until setFoldText supplies one.
     */
    private String  foldText      = "";
    private int     actionColor   = Color.parseColor("#0D94A3");
    private int     contentColor  = Color.parseColor("#3C3C3C");
    private int     actionSize    = 14;
    private boolean isExpanded    = false;
    /**
     * Zero or less means no cap while expanded; a positive value replaces Integer.MAX_VALUE as the
     * expanded line limit.
     */
    private int     expandMaxLines = 0;

    private boolean supportStatusSwitch = false;
    private boolean isBold              = true;

    public ExpandLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContentView = new ExpandableTextView(context);
        mContentView.setLineSpacing(0, 1.5f);
        mContentView.setTextColor(contentColor);
        //默认加粗文本
        setBold(isBold);
        mContentView.setIncludeFontPadding(false);
        mContentView.setPadding(0, 0, 0, 0);
        // The content uses actionSize (14sp) and the action label one size smaller (13sp), so both
        // sizes come from the same field.
        mContentView.setTextSize(actionSize);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        addView(mContentView);

        mActionView = new TextView(context);
        mActionView.setTextSize(actionSize - 1);
        // The label takes the content view's custom typeface, forced bold, so the two fonts match.
        mActionView.setTypeface(mContentView.getCustomTypeface(), Typeface.BOLD);
        mActionView.setTextColor(actionColor);
        mActionView.setOnClickListener(this);
        // Both children send taps to onClick, so tapping the text itself expands it just like
        // tapping the label.
        mContentView.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the label measured and its space reserved while hidden.
        mActionView.setVisibility(View.INVISIBLE);
        mActionView.setGravity(Gravity.CENTER);
        mActionView.setIncludeFontPadding(false);
        mActionView.setPadding(0, 3, 0, 3);
        Paint.FontMetrics fontMetrics = mContentView.getPaint().getFontMetrics();
        float descent = fontMetrics.descent;
        float ascent = fontMetrics.ascent;

        LayoutParams actionLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom-right gravity puts the label in the frame's corner, on top of the match-parent
        // content view.
        actionLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(mActionView, actionLp);
    }

    public void init(int width) {
        mContentView.initWidth(width);
    }


    public void setContent(AitData aitData) {
        mContentView.setContent(aitData);
    }

    public void needHighLight(boolean hightlight) {
        mContentView.needHighLight(hightlight);
    }

    public void setAitLinkState(boolean isAitLink) {
        mContentView.setAitLinkState(isAitLink);

    }

    public void setAitColor(String aitColor) {
        mContentView.setAitColor(aitColor);
    }

    public void setAitBold(boolean isBold) {
        mContentView.setAitBold(isBold);
    }

    public void setBold(boolean bold) {
        this.isBold = bold;
        mContentView.setNeedBold(bold);
    }

    public void setTextSize(float textSize){
        mContentView.setTextSize(textSize);
    }

    public void setExpandMaxLines(int expandMaxLines) {
        this.expandMaxLines = expandMaxLines;

    }

    public void setShowMaxLine(int initLineCount) {
        this.initLineCount = initLineCount;
    }

    public void setUTParam(HashMap<String, String> utParam) {
        mContentView.setUtParam(utParam);
    }

    public void setExpandText(String expandText) {
        // Four leading spaces separate the label from the text before it, while setExpandOriText
        // appends three trailing spaces instead. Neither changes the label on screen until
        // updateActionViewText runs.
        this.expandText = "    " + expandText;
    }

    public void setExpandOriText(String expandText) {
        this.expandText = expandText + "   ";
    }

    /**
     * Chooses the label from isExpanded, then resizes the content only when supportStatusSwitch is
     * on. Expanded with expandMaxLines 5 gives 5 lines and returns early without setting
     * ellipsize. Expanded with no cap gives Integer.MAX_VALUE. Collapsed with initLineCount 2
     * gives 3 lines with an end ellipsis.
     */
    private void updateActionViewText() {
        if (!isExpanded) {
            mActionView.setText(expandText);
        } else {
            mActionView.setText(foldText);
        }

        if (supportStatusSwitch) {
            if (expandMaxLines > 0 && isExpanded) {
                mContentView.setMaxLines(expandMaxLines);
                return;
            }
            mContentView.setMaxLines(isExpanded ? Integer.MAX_VALUE : initLineCount + 1);
            mContentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setFoldText(String foldText) {
        this.foldText = foldText;
    }

    public void setLineSpacing(float add, float mult) {
        mContentView.setLineSpacing(0, mult);
        mActionView.setLineSpacing(0, mult);
    }

    /**
     * The same multiplier goes to both views, so the label's line height follows the content's.
     */
    public void setLineSpacing(float mult) {
        mContentView.setLineSpacing(0, mult);
        mActionView.setLineSpacing(0, mult);
    }

    public void setTipColor(int color) {
        mActionView.setTextColor(color);
    }

    public void setActionSize(int size) {
        // Keeps the label one size below the given value, as in the constructor, e.g. 16 gives
        // 15sp.
        mActionView.setTextSize(size - 1);
    }

    public void setExpand(boolean isExpand) {
        isExpanded = isExpand;
        updateActionViewText();
    }

    /**
     * The cap is stored before the refresh, so the new expandMaxLines already applies to this
     * update.
     */
    public void setExpand(boolean isExpand, int expandMaxLines) {
        isExpanded = isExpand;
        this.expandMaxLines = expandMaxLines;
        updateActionViewText();
    }

    public void setEnableHtmlText(boolean isEnableHtml) {
        mContentView.setEnableHtmlText(isEnableHtml);
    }

    public void setText(String content) {
        mContentView.setText(content);
    }

    public void setOnTipClickListener(TipClickListener tipClickListener) {
        this.mTipClickListener = tipClickListener;
    }

    public void setTextColor(int color) {
        mContentView.setTextColor(color);
    }

    private TipClickListener mTipClickListener;

    @Override
    public void onClick(View v) {
        if (!isExpanded) {
            isExpanded = true;
            mContentView.open();
            updateActionViewText();
            if (null != mTipClickListener) {
                mTipClickListener.onExpandChanged(isExpanded);
            }
        } else {
            if (supportStatusSwitch) {
                // The flag flips before the animation starts, so a second tap during the animation
                // takes the expand branch.
                isExpanded = false;
                mContentView.closeWithAnim(new ExpandableTextView.OpenAndCloseCallback() {
                    @Override
                    public void onOpen(int positon) {
                        //do nothing
                    }

                    @Override
                    public void onClose(int position) {
                        updateActionViewText();

                        if (null != mTipClickListener) {
                            mTipClickListener.onExpandChanged(isExpanded);
                        }
                    }
                });
            } else {
                if (null != mTipClickListener) {
                    mTipClickListener.onTipClick();
                }
            }

        }
    }

    /**
     * Collapses without animation and without notifying the listener.
     */
    public void reset() {
        isExpanded = false;
        mContentView.close();
        updateActionViewText();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onExpandChanged follows an expand, or the end of a collapse animation; onTipClick follows a
     * tap on expanded text while collapsing is off.
     */
    public interface TipClickListener {

        void onTipClick();

        void onExpandChanged(boolean isExpanded);

    }

    public void setOpenAndCloseCallback(ExpandableTextView.OpenAndCloseCallback callback) {
        mContentView.setOpenAndCloseCallback(callback);
    }

    /**
     * if support animation during status change
     */
    public void setSupportStatusSwitch(boolean supportStatusSwitch) {
        this.supportStatusSwitch = supportStatusSwitch;
    }

    public ExpandableTextView getExpandableTextView() {
        return mContentView;
    }

    public TextView getActionView() {
        return this.mActionView;
    }


    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mContentView.setClickable(clickable);
        mActionView.setClickable(clickable);
        mContentView.setDisableClick(!clickable);
    }
}
