/*
 * Keeps follow flags in the container's cells in step with follow changes published on the state
 * hub. attach subscribes a listener under the "follow" name and key. Each update carrying a user
 * id and a mode is matched against every cell's data. A matching cell gets its followed flag set
 * to "true" when mode is "1" and to "false" otherwise, and is then passed to removeCell. detach
 * unsubscribes but keeps the container reference.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.android.statehub.StateHubManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.List;

public class FollowStateHandler implements InteractHandler{

    /**
     * Starts empty, so get() returns null and updates are ignored until attach.
     */
    private WeakReference<TangramContainer> containerRef = new WeakReference<>(null);

    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateUpdate(String key, Object value) {
            // Only JSONObject values under the key "follow" are handled.
            if("follow".equalsIgnoreCase(key) && value instanceof  JSONObject) {
                try {
                    String mode = ((JSONObject) value).getString("mode");
                    String userId = ((JSONObject) value).getString("U_ID");
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mode)) {
                        TangramContainer container = containerRef.get();
                        if (container == null) return;
                        List<BaseCell> allCells = container.getCells();
                        for (BaseCell cell : allCells) {
                            if (cell.l == null) {
                                continue;
                            }
                            String followedKey = null;
                            // Checks run in order: author, then userVO, then the top level. The
                            // first whose userId matches and that has a followed field is chosen,
                            // so these three update a cell at most once.
                            if (cell.l.containsKey("author") && userId.equals((cell.l.getJSONObject("author").getString("userId")))
                                    && cell.l.getJSONObject("author").containsKey("followed")) {
                                // Each path is a JSON object with an editPosition entry, the form
                                // passed to JsonPathUtils.setJsonValue below.
                                followedKey = "{\"editPosition\":\"author.followed\"}";
                            } else if (cell.l.containsKey("userVO") && userId.equals((cell.l.getJSONObject("userVO").getString("userId")))
                                    && cell.l.getJSONObject("userVO").containsKey("followed")) {
                                followedKey = "{\"editPosition\":\"userVO.followed\"}";
                            } else if (cell.l.containsKey("followed") && userId.equals(cell.l.getString("userId"))) {
                                followedKey = "{\"editPosition\":\"followed\"}";
                            } else {
                                // multi-author card: update every matching entry in its list
                                if (TextUtils.equals(cell.l.getString("componentName"), "ihf_single_rcd_kol")) {
                                    JSONArray ja = cell.l.getJSONArray("list");
                                    for (int i = 0; i < ja.size(); i++) {
                                        String followKey = ja.getJSONObject(i).getString("op");
                                        String juserId = ja.getJSONObject(i).getJSONObject("authorVO").getString("userId");
                                        if (TextUtils.equals(juserId, userId)) {
                                            // With mode "1" this writes "true"; with "0" or any
                                            // other mode it writes "false".
                                            JsonPathUtils.setJsonValueByPath(cell.l, followKey, String.valueOf(("1".equalsIgnoreCase(mode) ? true : false)));
                                            container.removeCell(cell);
                                        }
                                    }
                                    // Moves on to the next cell, so cells after this card are
                                    // still examined.
                                    continue;
                                }
                            }

                            if (followedKey != null) {
                                JsonPathUtils.setJsonValue(cell.l, followedKey, String.valueOf(("1".equalsIgnoreCase(mode) ? true : false)));
                                container.removeCell(cell);
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void attach(TangramContainer container) {
        // The container is stored before subscribing, so an update that arrives right away finds
        // it.
        containerRef = new WeakReference<>(container);
        StateHubManager.getInstance().subscribe("follow", "follow", stateListener);
    }

    @Override
    public void detach() {
        StateHubManager.getInstance().unsubscribe("follow", "follow", stateListener);
    }
}
