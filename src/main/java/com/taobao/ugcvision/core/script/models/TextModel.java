/*
 * Text layer model that stores styling fields and caps the stored content at maxTextLength; font
 * size is adapted through FontUtil when read.
 */
package com.taobao.ugcvision.core.script.models;

import java.io.Serializable;

import tb.FontUtil;

public class TextModel extends VisualBaseModel implements Serializable {

    public String content;//文本内容

    public String fontName;//字体名

    public int fontSize;//字体大小

    public int maxTextLength;//用户输入的最大长度

    public String textColor;//字体颜色

    public int textColorInt;

    public int strokeColor;//描边颜色

    public float strokeWidth;//描边宽度

    public boolean strokeOverFill;

    public Justification justification;//文字对齐方式

    public float tracking;//字符间距

    public String placeHolderContent;//提示占位文字

    public boolean obliqueEnable;//启用斜体

    public String style;

    public enum Justification {
        LEFT_ALIGN,
        RIGHT_ALIGN,
        CENTER
    }

    /**
     * maxTextLength must be set before this call, because it is read here and not applied later.
     * For example, maxTextLength 5 and "abcdefg" store "abcde". A limit of 0 or less means no cap,
     * and null is stored as is.
     */
    public void setContent(String content) {
        if (content != null && maxTextLength > 0 && maxTextLength < content.length()) {//超过最大值的文字不显示
            this.content = content.substring(0, maxTextLength);//截取到设定长度
        } else {
            this.content = content;//未超过上限，展示为原始输入值
        }
    }

    /**
     * Delegates the raw fontSize to FontUtil and returns its result; the field itself is not
     * changed.
     */
    public int getAdaptedFontSize() {
        return FontUtil.adaptFontSize(fontSize);
    }

}
