// Stand-in for the community comment kit: the look of the comment input bar, read from page JSON.
package com.taobao.android.community.comment.style;

import java.io.Serializable;

/**
 * Look of the comment input bar, read from the page's JSON (sizes in dp, colours as "#RRGGBB").
 * A colour left empty and a size left 0 keep the layout's own value.
 */
public class CommentReplyStyle implements Serializable {

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int inputPaddingLeft;
    public int inputPaddingTop;
    public int inputPaddingRight;
    public int inputPaddingBottom;

    public int inputMarginLeft;
    public int inputMarginTop;
    public int inputMarginRight;
    public int inputMarginBottom;

    public String hintTextColor;
    public String inputTextColor;
    public float inputTextSize;
    public String inputBackgroundColor;
    public int inputBackgroundRadius;

    public String enabledButtonTextColor;
    public String disableButtonTextColor;
    public float buttonTextSize;
    public int buttonPaddingLeft;
    public int buttonPaddingTop;
    public int buttonPaddingRight;
    public int buttonPaddingBottom;

    public boolean showAit = true;

    public int textMaxLength;

    /** The API comments are sent to, and its version; empty keeps the default API. */
    public String requestApi;
    public String apiVersion;
}
