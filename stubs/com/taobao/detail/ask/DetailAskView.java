// Stand-in for the item page's ask-everyone module (com.taobao.detail.ask): a plain list that shows the
// module's title ("title") and one row per ask ("list" entries' "title").
package com.taobao.detail.ask;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Each setData clears the vertical list and adds a text row for the title and for each ask; null
 * data, entries or titles add no row.
 */
public class DetailAskView implements IAskView {
    private final LinearLayout root;
    private TrackParam trackParam;

    public DetailAskView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setData(String json) {
        root.removeAllViews();
        JSONObject data = JSON.parseObject(json);
        if (data == null) {
            return;
        }
        addRow(data.getString("title"));
        JSONArray asks = data.getJSONArray("list");
        if (asks != null) {
            for (int i = 0; i < asks.size(); i++) {
                JSONObject ask = asks.getJSONObject(i);
                addRow(ask == null ? null : ask.getString("title"));
            }
        }
    }

    private void addRow(String text) {
        if (text == null) {
            return;
        }
        TextView row = new TextView(root.getContext());
        row.setText(text);
        root.addView(row);
    }

    @Override
    public void setTrackParam(TrackParam param) {
        trackParam = param;
    }

    public TrackParam getTrackParam() {
        return trackParam;
    }
}
