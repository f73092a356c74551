package com.taobao.android.detail.sdk.model.network.combo;

import java.util.List;

/**
 * The item's combos as the combo query answers: the current combo with its name and the items shown
 * in the app, each with its pictures and price units.
 */
public class QueryComboData {

    public ComboModel currentCombo;

    public static class ComboModel {
        public String name;
        public List<ComboItem> itemsForApp;
    }

    public static class ComboItem {
        public ComboItemInfoModel itemInfoModel;
    }

    public static class ComboItemInfoModel {
        public List<String> picsPath;
        public List<ComboPriceUnit> priceUnits;
    }

    /** One price of an item (a range "a-b" or one value); the highest display rank is shown. */
    public static class ComboPriceUnit {
        public String rangePrice;
        public int display;
    }
}
