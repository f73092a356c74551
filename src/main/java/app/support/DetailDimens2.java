/*
 * Holds layout constants and two string keys; the pixel values come from DeviceInfo2 and are fixed
 * once, at class initialization.
 */
package app.support;

public class DetailDimens2 {
    public static final int DETAIL_HMARGIN = DeviceInfo2.SIZE_12;

    public static final String MSOA_MEASURE_REFRESH_DETAIL = "measure_refresh_detail";
    public static final String TAO_DETAIL = "taobao_detail";

    public static final int DETAIL_CELL_HEIGHT = (int) ((float) 44.0F * DeviceInfo2.screen_density);

}
