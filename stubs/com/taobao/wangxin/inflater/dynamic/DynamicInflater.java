// Stand-in for the IM flex card renderer (wangxin inflater), a renderer this build has not: draws a card template plainly, one line per text of its data and an image (through the image
// loader) per http(s) url; a tap hands the template's "actions" to the action handler. A text that is no template
// JSON gives no view.
package com.taobao.wangxin.inflater.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicInflater {
    private final Context context;
    private final IImageLoader imageLoader;
    private final IActionHandler actionHandler;

    DynamicInflater(Context context, IImageLoader imageLoader, IActionHandler actionHandler) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.actionHandler = actionHandler;
    }

    public View inflate(String templateJson) {
        JSONObject json;
        try {
            json = JSONObject.parseObject(templateJson);
        } catch (RuntimeException e) {
            return null;
        }
        JSONObject templateInfo = json == null ? null : json.getJSONObject("template");
        if (templateInfo == null) {
            return null;
        }
        final Template template = new Template(templateInfo.getIntValue("id"), json);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        addParts(card, templateInfo.get("data"));
        final List<String> actions = new ArrayList<>();
        Object actionList = templateInfo.get("actions");
        if (actionList instanceof JSONArray) {
            for (Object action : (JSONArray) actionList) {
                actions.add(String.valueOf(action));
            }
        }
        if (actionHandler != null) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.callActions(v, context, template, actions);
                }
            });
        }
        return card;
    }

    private void addParts(LinearLayout card, Object node) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) node).entrySet()) {
                if (!"layout".equals(entry.getKey())) {
                    addParts(card, entry.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object item : (JSONArray) node) {
                addParts(card, item);
            }
        } else if (node instanceof String) {
            String text = (String) node;
            if (text.startsWith("http://") || text.startsWith("https://")) {
                ImageView image = new ImageView(context);
                card.addView(image);
                if (imageLoader != null) {
                    imageLoader.loadImage(image, text);
                }
            } else {
                TextView line = new TextView(context);
                line.setText(text);
                card.addView(line);
            }
        }
    }
}
