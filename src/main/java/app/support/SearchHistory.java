/*
 * Keeps recent search queries in one process-wide instance, newest first. The list is loaded once,
 * from the "search_history" preference entry, when the holder's static field is initialised. It is
 * written back as a JSON array after every add or clear.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.homeai.foundation.utils.MsgSpUtils;
import com.taobao.tphome.search.entry.RequestParams2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistory {

    public List<RequestParams2> history;

    private SearchHistory() {
        loadHistory();
    }

    public static SearchHistory getInstance() {
        return Holder.getInstance();
    }

    private void loadHistory() {
        if (history == null)
            history = new ArrayList<>();
        String tree = MsgSpUtils.getMsgString("search_history", "");
        if (!TextUtils.isEmpty(tree)) {
            history.addAll(com.alibaba.fastjson.JSON.parseArray(tree, RequestParams2.class));
        }
    }

    /**
     * Any stored entry with the same query is removed before the new one goes to the front, so a
     * repeated search moves to the top. The list is then cut to the 10 newest, so adding an 11th
     * distinct query drops the oldest.
     */
    public void addHistory(RequestParams2 params2) {
        if (history != null && history.size() != 0) {
            Iterator<RequestParams2> it = history.iterator();
            while (it.hasNext()) {
                RequestParams2 i = it.next();
                if (TextUtils.equals(i.getQuery(), params2.getQuery())) it.remove();
            }
        }
        history.add(0, params2);
        if (history.size() > 10) {
            // The subList is copied into a new ArrayList so the field never holds a view that is
            // backed by the old list.
            history = new ArrayList<>(history.subList(0, 10));
        }
        MsgSpUtils.putMsgString("search_history", JSON.toJSONString(history));
    }

    public void clearHistory() {
        history.clear();
        // An empty string is stored, which loadHistory treats as having no history.
        MsgSpUtils.putMsgString("search_history", "");
    }

    public List<RequestParams2> getHistory() {
        return history;
    }

    public static class Holder {
        private static SearchHistory instance = new SearchHistory();

        public static SearchHistory getInstance() {
            return instance;
        }
    }
}
