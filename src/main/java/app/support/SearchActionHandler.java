/*
 * Handles cell actions named "search_dome_word". It parses the JSON payload and acts only when
 * data.type is "openUrl", in any letter case; any other type is ignored. For "openUrl" it opens
 * data.action.url, tells SearchManager the search state is now SEARCH_BACK, and then reports a
 * click event built from data.clickParam.
 */
package app.support;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.Globals;
import com.taobao.tphome.search.search.SearchManager;

import java.util.Map;

public class SearchActionHandler extends AbstractCellListener {
    @Override
    public String getName() {
        return "search_dome_word";
    }

    @Override
    public void updateData(String data) {
        String logMessage = "updateData: " + data;
        JSONObject handleData = JSON.parseObject(data);
        JSONObject action = handleData.getJSONObject("data").getJSONObject("action");


        String type = handleData.getJSONObject("data").getString("type");
        if ("openUrl".equalsIgnoreCase(type)) {
            String url = action.getString("url");
            Nav.from(Globals.getApplication()).toUri(url);
            SearchManager.getInstance().notifyListeners("", SearchManager.SearchState.SEARCH_BACK, false, null);
            // Tracking runs after navigation and inside a catch-all, so a missing clickParam, args
            // or pageName is silently ignored and cannot block the page that was just opened.
            try {
                JSONObject clickParam = handleData.getJSONObject("data").getJSONObject("clickParam");
                String arg = clickParam.getString("arg1");
                // The args object is written out as a JSON string and parsed back so the tracker
                // receives a plain Map.
                Map<String, String> args = JSONObject.parseObject(clickParam.getJSONObject("args").toJSONString(), Map.class);
                EventTrackUtils.trackClickEvent(clickParam.getString("pageName"), arg, args);
            } catch (Throwable throwable) {
            }
        }
    }

    @Nullable
    @Override
    public TangramContainer getLayoutContainer() {
        return super.getLayoutContainer();
    }
}
