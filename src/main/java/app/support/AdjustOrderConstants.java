/*
 * Keys, a fixed feature value, and the API name and version for the adjust-order request. The name
 * also tags failure reports.
 */
package app.support;

public class AdjustOrderConstants {

	/**
	 * Fields
	 */
	public static final String K_FEATURE = "feature";
	public static final String K_PARAMS = "params";

	/**
	 * Values
	 */
	public static final String V_FEATURE = "{\"gzip\":\"true\"}";

	public static String adjustOrderApiName = "mtop.trade.adjustBuildOrder";
	public static String adjustOrderApiVersion = "1.0";
}
