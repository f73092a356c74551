// Stand-in for the H5 item picker (http://h5.m.taobao.com/unipublish/item_select.html): shows the
// title the page_input JSON gives and the signed-in user's goods (mtop.taobao.media.taopai.item.list
// from the server stand-in). A tap hands the item back by the local broadcast
// broadcast_item_select_action_name with item_select_data {result, title, coverUrl, itemId};
// back hands back {result: "cancel"}.
package com.taobao.unipublish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ItemSelectActivity extends Activity {
    public static final String ACTION = "broadcast_item_select_action_name";
    public static final String DATA = "item_select_data";

    private final List<org.json.JSONObject> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String input = uri == null ? null : uri.getQueryParameter("page_input");
        JSONObject model = input == null ? null : JSONObject.parseObject(input);
        if (model != null && model.getString("title") != null) {
            setTitle(model.getString("title"));
        }
        List<String> titles = new ArrayList<>();
        JSONArray goods = loadGoods();
        for (int i = 0; i < goods.length(); i++) {
            org.json.JSONObject item = goods.optJSONObject(i);
            items.add(item);
            titles.add(item.optString("title"));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            org.json.JSONObject item = items.get(position);
            JSONObject data = new JSONObject();
            data.put("result", "success");
            data.put("title", item.optString("title"));
            data.put("coverUrl", item.optString("picUrl"));
            data.put("itemId", item.optString("itemId"));
            answer(data);
        });
        setContentView(list);
    }

    private static JSONArray loadGoods() {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.taobao.media.taopai.item.list");
        request.setVersion("2.0");
        JSONObject params = new JSONObject();
        params.put("sellerId", Login.getUserId());
        params.put("pageIndex", 1);
        params.put("pageSize", 20);
        request.setData(params.toJSONString());
        MtopResponse response = RemoteBusiness.build(request).syncRequest();
        org.json.JSONObject data = response.isApiSuccess() ? response.getDataJsonObject() : null;
        JSONArray goods = data == null ? null : data.optJSONArray("data");
        return goods == null ? new JSONArray() : goods;
    }

    @Override
    public void onBackPressed() {
        JSONObject data = new JSONObject();
        data.put("result", "cancel");
        answer(data);
    }

    private void answer(JSONObject data) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(DATA, data.toJSONString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
