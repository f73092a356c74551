package com.taobao.taopai.business.pagemodel;

import java.util.List;
import java.util.Map;

/**
 * What the item-select page is given (as JSON in its page_input parameter): its title and its
 * tabs, each with its filter tabs and the request that fills the filters.
 */
public class ItemSelectModel {
    public String title;
    public List<ItemSelectTab> tabs;

    public static class ItemSelectTab {
        public String name;
        public String type;
        public String searchBarEnable;
        public List<FilterTab> filterTabs;
        public BusinessModel filterBusinessModel;
    }

    public static class FilterTab {
        public String name;
        public String type;
        public String value;
    }

    public static class BusinessModel {
        public String apiName;
        public String apiVersion;
        public Map<String, String> params;
    }
}
