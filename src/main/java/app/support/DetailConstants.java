/*
 * Holds a measure-refresh key string and the shared detail horizontal margin taken from
 * DisplayScale.
 */
package app.support;

public class DetailConstants {

    public final static String MSOA_MEASURE_REFRESH_DETAIL="measure_refresh_detail";
    public static final int DETAIL_HMARGIN = DisplayScale.horizontalMargin;
}
