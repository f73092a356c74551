/*
 * Started service that reads a JSON parameter string from the intent and, for the delete action,
 * hands the listed draft keys and the business scene to DraftExecutor. Binding is not supported.
 * Intents without an action, or without a "drafts" array, go straight to the default
 * onStartCommand.
 */
package com.taobao.taopai.business.draft;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DraftUniService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        // A null intent has no action and takes the default path.
        final String action = intent != null ? intent.getAction() : null;
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The extra is parsed before the action is matched, so it is read for every non-empty
        // action, even one that is not handled.
        JSONObject param = JSONObject.parseObject(intent.getStringExtra("draft_param"));
        final String bizScene = param.getString("biz_scene");
        switch (action) {
            case "com.taobao.taopai.service.delete.draft":
                JSONArray draftList = param.getJSONArray("drafts");
                if (draftList == null) {
                    return super.onStartCommand(intent, flags, startId);
                }
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < draftList.size(); i++) {
                    list.add(draftList.getString(i));
                }
                DraftExecutor.deleteDrafts(getApplicationContext(), bizScene, list);
                break;
        }
        // The base Service's return value is used on every path.
        return super.onStartCommand(intent, flags, startId);
    }
}
