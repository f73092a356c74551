/*
 * Pixel sizes derived from DisplayScale.scale, plus a table of container ids whose slot must be
 * split and into how many parts.
 */
package app.support;

import java.util.HashMap;

public class DetailDimens {
    /** 6dp in pixels. */
    public static final int SIZE_6 = (int) (6 * DisplayScale.scale);
    //底部点击面板容器Item的右边padding值是(是绝对值，不是比例)
    public static final float ITEM_PADDING_RIGHT = 3 * DisplayScale.scale;
    //图文右侧锚点容器默认高度(是绝对值,不是比例)
    public static final float PICJUMPER_DEFAULTHEIGHT = 100 * DisplayScale.scale;
    //需要分割slot的container id集合<id,分割个数>
    public static final HashMap<String, Integer> DEFAULID_NEEDSPLIT = new HashMap<String, Integer>();

    static {
        // Key is the container id and value is the split count, so style3 containers yield two
        // parts and style6 containers yield three.
        DEFAULID_NEEDSPLIT.put("detail_container_style3", 2);
        DEFAULID_NEEDSPLIT.put("detail_container_style6", 3);
    }

    //购买器优惠券页签宽度
    public static final float COUPONVIEW_DEFAULTWIDTH = 154 * DisplayScale.scale;
}
