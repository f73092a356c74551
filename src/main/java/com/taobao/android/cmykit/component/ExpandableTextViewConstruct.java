/*
 * Binds template attributes onto an ExpandLayout that folds text to a line limit and shows a
 * tap-able expand/fold action. Each optional attribute is applied only when present, and numeric
 * ones are parsed inside their own try, so a bad number is skipped without affecting the rest. The
 * expanded flag lives in the bound data object under textExpand. The listener writes it whenever
 * the user toggles, and the next bind that changes dText reads it back, so the state survives
 * rebinding. Each toggle also sends a click tracking event built from the data's clickParam.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.view.ExpandLayout;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class ExpandableTextViewConstruct extends BaseViewConstructor {

    private static final String TAG = "ExpandableTextView";

    /**
     * These are keys read from attrs. ACTION_EXPAND is instead a key in the data object, shared by
     * the dText branch and the listener.
     */
    private static final String LINE_COUNT = "maxLines";
    private static final String ACTION_TEXT = "actionText";
    private static final String ACTION_SIZE = "actionSize";
    private static final String LINE_SPACE = "lineSpacingMultiplier";
    private static final String TEXT_COLOR = "textColor";
    private static final String ACTION_COLOR = "actionColor";
    private static final String ACTION_EXPAND = "textExpand";

    @Override
    public View initializeView(String nodeName, Context context, AttributeSet attributeSet) {
        return new ExpandLayout(context, attributeSet);
    }

    @Override
    public void setAttributes(View targetView, Map<String, Object> attrs, ArrayList<String> changedAttrKeys, final DataSource dataSource) {
        super.setAttributes(targetView, attrs, changedAttrKeys, dataSource);

        final ExpandLayout expandLayout = (ExpandLayout) targetView;
        if (attrs.containsKey(LINE_COUNT)) {
            String lineStr = (String) attrs.get(LINE_COUNT);
            try {
                int lineCount = Integer.parseInt(lineStr);
                expandLayout.setShowMaxLine(lineCount);
            } catch (Exception e) {

            }
        }

        if (attrs.containsKey(ACTION_TEXT)) {
            String actionTv = (String) attrs.get(ACTION_TEXT);
            if (!TextUtils.isEmpty(actionTv)) {
                // The value is split on a literal pipe. "More|Less" sets "More" as the expand
                // label and "Less" as the fold label, while text with no pipe sets only the expand
                // label.
                String[] tvs = actionTv.split("\\|");
                if (tvs != null) {
                    if (tvs.length > 0) {
                        expandLayout.setExpandText(tvs[0]);
                    }
                    if (tvs.length > 1) {
                        expandLayout.setFoldText(tvs[1]);
                    }
                }
            }
        }

        if (attrs.containsKey(LINE_SPACE)) {
            String spaceStr = (String) attrs.get(LINE_SPACE);
            try {
                float space = Float.parseFloat(spaceStr);
                // Values of 1 or less are ignored, so "1.0" or "0.8" leave the layout's spacing
                // unchanged.
                if (space > 1) {
                    expandLayout.setLineSpacing(space);
                }
            } catch (Exception e) {

            }
        }

        // Colours are parsed outside any try, so an unreadable colour string throws out of
        // setAttributes, unlike the numeric attributes.
        if (attrs.containsKey(TEXT_COLOR)) {
            expandLayout.setTextColor(Color.parseColor((String) attrs.get(TEXT_COLOR)));
        }

        if (attrs.containsKey(ACTION_COLOR)) {
            expandLayout.setTipColor(Color.parseColor((String) attrs.get(ACTION_COLOR)));
        }

        if (attrs.containsKey(ACTION_SIZE)) {
            String sizeString = (String) attrs.get(ACTION_SIZE);
            try {
                int size = Integer.parseInt(sizeString);
                // Zero and negative sizes are ignored.
                if (size > 0) {
                    expandLayout.setActionSize(size);
                }
            } catch (Exception e) {

            }
        }

        // Text and stored state are applied only when dText changed. getBooleanValue yields false
        // when textExpand is absent, so an item without a stored flag starts folded. The stored
        // state is applied before the text is set.
        if(changedAttrKeys.contains("dText") ) {
            Object data = dataSource.getData();
            if (data != null && data instanceof JSONObject) {
                JSONObject jo = (JSONObject) data;
                expandLayout.setExpand(jo.getBooleanValue(ACTION_EXPAND));
            }
            expandLayout.setText((String) attrs.get("dText"));
        }

        // A new listener replaces the old one on every bind and captures this call's dataSource,
        // so toggles update the data that is bound now.
        expandLayout.setOnTipClickListener(new ExpandLayout.TipClickListener() {
            @Override
            public void onTipClick() {

            }

            @Override
            public void onExpandChanged(boolean expanded) {
                Object data = dataSource.getData();
                if (data != null && data instanceof JSONObject) {
                    JSONObject dataJO = (JSONObject) data;
                    // Writing the flag into the same data object is what lets the dText branch
                    // above restore it on the next bind.
                    dataJO.put(ACTION_EXPAND, expanded);

                    if (dataJO.get("clickParam") != null) {
                        JSONObject jo = (JSONObject) dataJO.get("clickParam");
                        if (jo != null) {
                            // clickParam.args is a JSON string parsed into a map. The event adds
                            // mode "1" for expanded or "0" for folded, and uses arg1, or
                            // "Description" when arg1 is empty.
                            Map<String, String> args = JSON.parseObject(jo.getString("args"), Map.class);
                            if (args != null) {
                                args.put("mode", expanded ? "1" : "0");

                                String arg1 = TextUtils.isEmpty(jo.getString("arg1")) ?
                                        "Description" : jo.getString("arg1");
                                EventTrackUtils.trackClickEvent(mPageName,
                                        arg1, args);
                            }
                        }
                    }
                }
            }
        });
    }
}
