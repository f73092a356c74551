/*
 * Keeps recent MTOP history beans, newest first, in a static list capped at 50 entries. add
 * ignores null, and insert drops the oldest entry before prepending the new one.
 */
package com.taobao.homeai.foundation.mtop;

import com.taobao.homeai.foundation.mtop.bean.MtopHistroyBean;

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

    public void add(MtopHistroyBean data) {
        if (data == null) {
            return;
        }
        insert(data);
    }

    /**
     * 插入到数组第一个，超出上限时移除最后一个
     */
    private void insert(MtopHistroyBean data) {
        if (history == null) {
            history = new ArrayList<MtopHistroyBean>();
        }
        // With 50 entries, index 49 (the oldest) is removed before the add at index 0, so the size
        // never exceeds 50.
        if (history.size() >= maxSize) {
            int i = maxSize -1;
            history.remove(i);
        }
        history.add(0 , data);

    }

}
