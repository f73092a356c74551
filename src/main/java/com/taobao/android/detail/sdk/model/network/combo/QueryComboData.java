package com.taobao.android.detail.sdk.model.network.combo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The combo query's answer: the item's current combo (its name and the items offered with it). */
public class QueryComboData {

    public Combo currentCombo;

    /** The answer's data read as a combo answer (null data: no combo). */
    public static QueryComboData from(JSONObject data) {
        return data == null ? new QueryComboData() : data.toJavaObject(QueryComboData.class);
    }

    public static class Combo {
        public String name;
        public List<ComboItem> itemsForApp;
    }

    public static class ComboItem {
        public ComboItemInfoModel itemInfoModel;
    }

    /** One item of the combo: its pictures and price units. */
    public static class ComboItemInfoModel {
        public List<String> picsPath;
        public List<ComboPriceUnit> priceUnits;
    }

    /** A price of the item ("rangePrice", as "10-20") and its display rank. */
    public static class ComboPriceUnit {
        public String rangePrice;
        public int display;
    }
}
