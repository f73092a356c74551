package com.taobao.taopai.business.request.paster;

import java.util.ArrayList;
import java.util.List;

/** One page of materials, whichever API it came from. */
public class PasterData {
    public PasterType type;
    public List<PasterItemBean> items;

    public static PasterData newInstance(PasterType type, List<PasterItemBean> items) {
        PasterData data = newInstance(items);
        data.type = type;
        return data;
    }

    public static PasterData newInstance(List<PasterItemBean> items) {
        PasterData data = new PasterData();
        data.items = items == null ? new ArrayList<>() : items;
        return data;
    }

    /** The page size asked for is not kept: a short page is simply the last one. */
    public static PasterData newInstance(int count, List<PasterItemBean> items) {
        return newInstance(items);
    }
}
