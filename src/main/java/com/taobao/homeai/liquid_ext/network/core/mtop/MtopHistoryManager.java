/*
 * Keeps one lazily created manager over a static list of MTOP history beans, newest first and
 * capped at 50 entries.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop;

import com.taobao.homeai.liquid_ext.network.core.mtop.bean.MtopHistroyBean;

import java.util.ArrayList;

public class MtopHistoryManager {

    private static MtopHistoryManager instance;
    private static int maxSize = 50;
    private static ArrayList<MtopHistroyBean> history = new ArrayList<MtopHistroyBean>();

    public static MtopHistoryManager getInstance() {
        if (instance == null) {
            instance = new MtopHistoryManager();
        }
        return instance;
    }

    private MtopHistoryManager() {
    }

    /**
     * Null beans are ignored, so the list never holds null entries added here.
     */
    public void addHistory(MtopHistroyBean mtopHistoryBean) {
        if (mtopHistoryBean == null) {
            return;
        }
        insertHistory(mtopHistoryBean);
    }

    private void insertHistory(MtopHistroyBean mtopHistoryBean) {
        if (history == null) {
            history = new ArrayList<MtopHistroyBean>();
        }
        // With 50 entries, index 49 (the oldest) is removed before the new bean goes in at index
        // 0, so the size never grows past 50.
        if (history.size() >= maxSize) {
            history.remove(maxSize - 1);
        }
        history.add(0, mtopHistoryBean);
    }


}
