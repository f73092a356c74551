// Stand-in for the expandable text view of the community kit: a text view that shows a post's text with its @-mentions and places, collapsed to a few lines or expanded.
package com.taobao.android.cmykit.view.expandabletv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.taobao.android.community.comment.ait.model.AitData;

import java.util.HashMap;

public class ExpandableTextView extends TextView {

    /** Told when the text opened or closed. */
    public static abstract class OpenAndCloseCallback {
        public void onOpen(int position) {
        }

        public void onClose(int position) {
        }

        public void onExpanded(int height) {
        }

        public void onCollapsed(int height) {
        }
    }

    /** Told when the user opened or closed the text. */
    public interface OpenCallback {
        void onOpen(int position);

        void onClose(int position);
    }

    /** Told the new height when the text expanded or collapsed. */
    public static abstract class OpenCloseCallback extends OpenAndCloseCallback {
    }

    private int initWidth;
    private boolean highLight;
    private boolean aitLink;
    private String aitColor;
    private boolean aitBold;
    private boolean needBold;
    private boolean enableHtmlText;
    private boolean disableClick;
    private boolean expanded;
    private int collapsedMaxLines = Integer.MAX_VALUE;
    private HashMap<String, String> utParam;
    private OpenAndCloseCallback callback;
    private boolean hasAnimation;
    private String openSuffix = "";

    public ExpandableTextView(Context context) {
        super(context);
    }

    public void initWidth(int width) {
        this.initWidth = width;
    }

    public void needHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public void setAitLinkState(boolean aitLink) {
        this.aitLink = aitLink;
    }

    public void setAitColor(String aitColor) {
        this.aitColor = aitColor;
    }

    public void setAitBold(boolean bold) {
        this.aitBold = bold;
    }

    public void setNeedBold(boolean bold) {
        this.needBold = bold;
        setTypeface(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setEnableHtmlText(boolean enable) {
        this.enableHtmlText = enable;
    }

    public void setUtParam(HashMap<String, String> utParam) {
        this.utParam = utParam;
    }

    public void setDisableClick(boolean disable) {
        this.disableClick = disable;
    }

    public Typeface getCustomTypeface() {
        return getTypeface();
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /** Text kept after the last shown word of the collapsed text, room for the open action. */
    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix == null ? "" : openSuffix;
    }

    public void setOpenAndCloseCallback(OpenAndCloseCallback callback) {
        this.callback = callback;
    }

    /** Shows the text; each @-mention and place is coloured when highlighting is on. */
    public void setContent(AitData data) {
        if (data == null) {
            setText(null);
            return;
        }
        CharSequence base = enableHtmlText && data.content != null ? Html.fromHtml(data.content) : data.content;
        SpannableStringBuilder text = new SpannableStringBuilder(base == null ? "" : base);
        if (highLight) {
            int color = Color.BLUE;
            if (!TextUtils.isEmpty(aitColor)) {
                try {
                    color = Color.parseColor(aitColor);
                } catch (IllegalArgumentException e) {
                    // an unreadable colour keeps the default
                }
            }
            if (data.aitItemList != null) {
                for (AitData.AitItem item : data.aitItemList) {
                    mark(text, "@" + item.userName, color);
                }
            }
            if (data.lbsItemList != null) {
                for (AitData.LbsItem item : data.lbsItemList) {
                    mark(text, item.name, color);
                }
            }
        }
        setText(text);
    }

    private void mark(SpannableStringBuilder text, String word, int color) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        int start = text.toString().indexOf(word);
        if (start < 0) {
            return;
        }
        int end = start + word.length();
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (aitBold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (!expanded) {
            collapsedMaxLines = maxLines;
        }
    }

    /** Whether the text has more lines than the collapsed view shows. */
    public boolean isExpandable() {
        return getLineCount() > collapsedMaxLines;
    }

    public void open() {
        expanded = true;
        super.setMaxLines(Integer.MAX_VALUE);
        if (callback != null) {
            callback.onOpen(0);
            callback.onExpanded(getHeight());
        }
    }

    public void close() {
        expanded = false;
        super.setMaxLines(collapsedMaxLines);
        if (callback != null) {
            callback.onClose(0);
            callback.onCollapsed(getHeight());
        }
    }

    /** Closes the text, then tells the given callback. */
    public void closeWithAnim(OpenAndCloseCallback closeCallback) {
        close();
        if (closeCallback != null) {
            closeCallback.onClose(0);
        }
    }
}
