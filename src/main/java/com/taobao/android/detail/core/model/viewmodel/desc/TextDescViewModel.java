package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONObject;

/**
 * A text block of the description: its text, colours, size in px, height and alignment (0 centre,
 * 1 right, 2 left).
 */
public class TextDescViewModel extends DescViewModel {

    public String text;
    public String textColor;
    public String bgColor;
    public int gravity;
    public int height;
    public int textSize;

    public TextDescViewModel(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        text = data.getString("text");
        textColor = data.getString("textColor");
        bgColor = data.getString("bgColor");
        gravity = data.getIntValue("gravity");
        height = data.getIntValue("height");
        textSize = data.getIntValue("textSize");
    }
}
