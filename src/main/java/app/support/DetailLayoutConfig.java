/*
 * Holds detail-page constants. The float sizes scale fixed values by DeviceInfo2.screen_density
 * once, when the class initializes, and a static block fills the DEFAULID_NEEDSPLIT map with two
 * container style keys.
 */
package app.support;

import java.util.HashMap;

public class DetailLayoutConfig {
    /**
     * With a density of 2.0 this is 6 pixels; a later change of density does not update it.
     */
    public static final float ITEM_PADDING_RIGHT = 3f * DeviceInfo2.screen_density;
    public static final float PICJUMPER_DEFAULTHEIGHT = 100f * DeviceInfo2.screen_density;
    public static final HashMap<String, Integer> DEFAULID_NEEDSPLIT = new HashMap<String, Integer>();
    public static final String SPLITED_COMPONENT_SUFFIX = "SPLITED_COMPONENT_SUFFIX";
    public static final int DESC_NATIVE_PERFORMANCE_TEST_EVENT_ID = 66404;
    public static final String DESC_PERFORMANCE_MENINFO_TAG = "DESC_MEM_INFO";
    public static final String DESC_PERFORMANCE_LOADTIME_TAG = "DESC_LOAD_TIME";
    public static final int DESC_NATIVE_EVENT_ID = 2101;
    public static final float COUPONVIEW_DEFAULTWIDTH = 154f * DeviceInfo2.screen_density;

    static {
        DEFAULID_NEEDSPLIT.put("detail_container_style3", 2);
        DEFAULID_NEEDSPLIT.put("detail_container_style6", 3);
    }

}
