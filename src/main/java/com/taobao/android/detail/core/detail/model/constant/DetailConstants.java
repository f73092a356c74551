/*
 * Holds shared keys, message codes and fixed strings for the item detail screen as static members,
 * so callers read them without creating an instance.
 */
package com.taobao.android.detail.core.detail.model.constant;

public class DetailConstants {

	public static int DEFAULT_VALUE = 44;

	public static final String ID = "id";
	public static final String MYBROWSERURL = "myBrowserUrl";

	/**
	 * The three message codes are distinct consecutive values, 0x100 = 256 through 0x102 = 258, so
	 * each maps to its own case.
	 */
	public static final int MSG_NETWORK_UNAVAILABLE = 0x100;
	public static final int MSG_RESIZE_NAV_BAR = 0x101;
	public static final int MSG_UPDATE_ACTION_BAR_TRANSPARENCY = 0x102;

	public static enum ResizeBarArg {
		FULL_MODE,
		HEAD_MODE
	}

    // 需要将详情强制用webView打开的商品ID
    public static final String IN_PARAM_FORCE_WEBVIEW_ITEMID = "ItemIdForceH5";

    /**
     * 是否屏幕自动旋转的标志
     */
    public static final String KEY_ENABLE_ORIENTATION = "enable_orientation";

    public static final String TAO_DETAIL = "taobao_detail";

    public static final String TAG = "DetailCoreActivity";

    public static final String V_POP_VIDEO_SPM = "a2141.7631564.5634305";
    public static final String V_POP_VIDEO_ARG1 = "Page_Detail_Show_PlayPage";

}
