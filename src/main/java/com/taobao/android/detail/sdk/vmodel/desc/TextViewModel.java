/*
 * Reads text styling from the component data: colours, font name, a double-line flag, height,
 * alignment and font size. Numbers sent as strings are parsed with fallbacks, and positive sizes
 * go through DeviceInfo2.toPx. The model is never empty, and its type is 35023.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import app.support.DeviceInfo2;

/**
 * 文本类组件的ViewModel
 */
public class TextViewModel extends BaseViewModel {

    public String text;
    public int fontSize;
    public String bgColor;
    public String textColor;
    public String fontName;
    public boolean hasDoubleLine;
    public int textHeight;
    public int alignment;

    public TextViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        textColor = data.getString("textColor");
        text = data.getString("text");
        bgColor = data.getString("bgColor");
        fontName = data.getString("fontName");
        hasDoubleLine = data.getBooleanValue("hasDoubleLine");
        textHeight = data.getIntValue("textHeight");
        // Only positive heights are converted, so a missing or 0 textHeight stays 0.
        if (textHeight > 0) {
            textHeight = DeviceInfo2.toPx(textHeight);
        }
        //对齐方式
        if (data.containsKey("alignment")) {
            try {
                // The value is read as a string and then parsed, so both "2" and 2 give 2. A null
                // or non-numeric value falls back to 0, and a missing key also leaves 0.
                alignment = Integer.parseInt(data.getString("alignment"));
            } catch (Throwable e) {
                //容错，给默认值 0
                alignment = 0;
            }
        }

        //文字大小
        if (data.containsKey("fontSize")) {
            try {
                // A missing key leaves fontSize at 0, so the conversion below is skipped. An
                // unparsable value such as "large" falls back to 14, which is then converted.
                fontSize = Integer.parseInt(data.getString("fontSize"));
            } catch (Throwable e) {
                //容错，给默认值 14
                fontSize = 14;
            }
        }

        if (fontSize > 0) {
            fontSize = DeviceInfo2.toPx(fontSize);
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public ComponentExtra getExtra() {
        return null;
    }

    @Override
    public int getViewModelType() {
        return 35023;
    }
}
