/*
 * Records a tree of visited pages, each with its own chain of actions, and renders it as indented
 * text or as nested JSON. addSubPage creates a child and sets its parent, depth and index;
 * addAction appends to the chain and keeps firstAction and lastAction as its two ends.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.growth.user.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class TrackPage {
    /**
     * Nesting level, 0 for a page not made through addSubPage; also sets the text indent.
     */
    public int depth = 0;
    /**
     * Position of this page in its parent's subPages list.
     */
    public int index = 0;
    public long createdTime = 0;
    public long lastTime = 0;

    public String pageName;
    public String pageParam;
    public TrackPage parentPage;
    public TrackAction firstAction;
    public TrackAction lastAction;
    public List<TrackPage> subPages;

    /**
     * pageId is stored as pageParam; depth is the parent's plus one and index is the sibling
     * position, e.g. a root's third sub-page gets depth 1, index 2.
     */
    public TrackPage addSubPage(String pageName, String pageId) {
        if (subPages == null) {
            subPages = new ArrayList<>();
        }
        TrackPage page = new TrackPage();
        page.pageName = pageName;
        page.pageParam = pageId;
        page.createdTime = System.currentTimeMillis();
        page.parentPage = this;
        subPages.add(page);
        page.depth = this.depth + 1;
        page.index = subPages.size() - 1;
        return page;
    }

    /**
     * Appends at the tail through lastAction, so no walk over the chain is needed.
     */
    public TrackAction addAction(String name, String extra) {
        if (firstAction == null) {
            firstAction = new TrackAction();
            firstAction.set(this, name, extra);
            lastAction = firstAction;
        }
        else {
            lastAction.next = new TrackAction();
            lastAction = lastAction.next;
            lastAction.set(this, name, extra);
        }
        // Actions named "切tab" also report their extra value as the flow name.
        if ("切tab".equals(name)) {
            EventReporter.getInstance().reportFlowName(extra);
        }
        return lastAction;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        // Lines are indented with one tab per depth level; sub-pages follow in insertion order and
        // indent one level deeper.
        for (int i=0; i<depth; i++) builder.append("\t");
        builder.append("+ " + pageName);
        if (!TextUtils.isEmpty(pageParam)) {
            builder.append(":" + pageParam);
        }
        if (firstAction != null) {
            builder.append("\n");
            for (int i=0; i<depth; i++) builder.append("\t");
            builder.append(firstAction.toString());
        }

        if (subPages != null) {
            for (TrackPage trackPage : subPages) {
                builder.append(trackPage.toString());
            }
        }
        return builder.toString();
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();

        if (subPages != null) {
            JSONArray subPages = new JSONArray();
            for (TrackPage trackPage : this.subPages) {
                // Each sub-page is serialized to text and parsed back, so it is embedded as an
                // object rather than a string.
                subPages.add(JSONObject.parseObject(trackPage.toJsonString()));
            }
            object.put("subPages", subPages);
        }

        if (firstAction != null) {
            JSONObject event = new JSONObject();
            // Actions are stored as the flattened toString chain, not as an array.
            event.put("actions", firstAction.toString());
            object.put("event", event);
        }

        // A non-empty param turns the key into "name:param", e.g. "home" and "7" give "home:7".
        String key = pageName;
        if (!TextUtils.isEmpty(pageParam)) {
            key = pageName + ":" + pageParam;
        }
        object.put("pageName", key);
        return object.toJSONString();
    }
}
