// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): one logo of an item's row: an icon, a title with its value,
// or service tags (its type says which).
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import java.util.List;

public class ItemLogo {
    public String type;
    public Fields fields;

    public static class Fields {
        public String iconUrl;
        public String title;
        public String titleColor;
        public String value;
        public String valueColor;
        public List<ItemTag> tags;
    }

    /** A service tag: its text and colours. */
    public static class ItemTag {
        public String text;
        public String bgColor;
        public String borderColor;
    }
}
