/*
 * Creates a CommunityContentText and, after the base text handling, gives it the dText content,
 * the topic text and the topic colour, then calls refreshText. cLineSpacingMultiplier is optional:
 * a missing or empty value keeps the -1 sentinel, and only a value of zero or more is applied,
 * with 0 extra spacing. A non-numeric multiplier throws before the view is touched.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.constructor.DTextViewConstructor;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

/**
 * 图文笔记 Note正文，
 * dText设置正文。cTopicText、cTopicColor设置话题
 */
public class CMYNoteTextViewConstructor extends DTextViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributes) {
        View view = new CommunityContentText(context, attributes);
        return view;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributeNamesAndValues, ArrayList<String> setAttibutes, DataSource dataSource) {
        super.setAttributes(view, attributeNamesAndValues, setAttibutes, dataSource);

        String topicText = (String) attributeNamesAndValues.get("cTopicText");
        String topicColor = (String) attributeNamesAndValues.get("cTopicColor");
        String contentText = (String) attributeNamesAndValues.get("dText");

        String lineSpacingMultiplierStr = (String) attributeNamesAndValues.get("cLineSpacingMultiplier");

        float lineSpacingMultiplier = -1;

        if (!TextUtils.isEmpty(lineSpacingMultiplierStr)) {
            lineSpacingMultiplier = Float.parseFloat(lineSpacingMultiplierStr);
        }


        if (view != null && (view instanceof CommunityContentText)) {
            CommunityContentText cmyNoteBodyText = ((CommunityContentText)view);
            cmyNoteBodyText.setContent(contentText);
            cmyNoteBodyText.setTopicColor(topicColor);
            cmyNoteBodyText.setTopicContent(topicText);
            // 行高
            if (lineSpacingMultiplier >= 0) {
                cmyNoteBodyText.setLineSpacingNoPadding(0, lineSpacingMultiplier);
            }
            // refreshText comes after every setter, so it sees all the values set above.
            cmyNoteBodyText.refreshText();
        }
    }
}
