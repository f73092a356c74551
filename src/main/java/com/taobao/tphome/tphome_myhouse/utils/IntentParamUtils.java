/*
 * Keeps the keys of the secondary list extras in one place. buildSecondaryListExtras writes every
 * value under a private key, and each getter reads one value back from the Intent the Bundle was
 * put into. The getters supply defaults for missing extras, and they read the builder's values
 * only while both use the same keys.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The extras of the my-house secondary list: built by the page that opens it, read back by
 * TPHMyHouseSecondaryListActivity from its intent.
 */
public class IntentParamUtils {

    private static final String KEY_COLOR = "__KEY_SECONDARY_LIST_COLOR";
    private static final String KEY_TITLE = "__KEY_SECONDARY_LIST_TITLE";
    private static final String KEY_TITLE_COLOR = "__KEY_SECONDARY_LIST_TITLE_COLOR";
    private static final String KEY_BACK_ICON = "__KEY_SECONDARY_LIST_BACK_ICON";
    private static final String KEY_LIQUID_NAME = "__KEY_SECONDARY_LIST_LIQUID_NAME";
    private static final String KEY_BIZ_TYPE = "__KEY_SECONDARY_LIST_BIZ_TYPE";
    private static final String KEY_EXTRA_PARAMS = "__KEY_SECONDARY_LIST_EXTRA_PARAMS";

    public static Bundle buildSecondaryListExtras(int color, String title, int titleColor, int backIconRes,
                                                  String liquidName, String bizType, HashMap<String, String> extraParams) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COLOR, color);
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_TITLE_COLOR, titleColor);
        bundle.putInt(KEY_BACK_ICON, backIconRes);
        bundle.putString(KEY_LIQUID_NAME, liquidName);
        bundle.putString(KEY_BIZ_TYPE, bizType);
        // A null map is stored as well; getExtraParams then returns an empty HashMap.
        bundle.putSerializable(KEY_EXTRA_PARAMS, extraParams);
        return bundle;
    }

    public static int getColor(Intent intent) {
        // A missing color defaults to opaque black, 0xFF000000, and a missing title color to
        // opaque white, 0xFFFFFFFF. A missing back icon gives 0, which is not a valid resource id.
        return intent.getIntExtra(KEY_COLOR, 0xFF000000);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    public static int getTitleColor(Intent intent) {
        return intent.getIntExtra(KEY_TITLE_COLOR, 0xFFFFFFFF);
    }

    public static int getBackIconRes(Intent intent) {
        return intent.getIntExtra(KEY_BACK_ICON, 0);
    }

    public static String getLiquidName(Intent intent) {
        // Title, liquid name and biz type come back null when they are absent.
        return intent.getStringExtra(KEY_LIQUID_NAME);
    }

    public static String getBizType(Intent intent) {
        return intent.getStringExtra(KEY_BIZ_TYPE);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getExtraParams(Intent intent) {
        Serializable params = intent.getSerializableExtra(KEY_EXTRA_PARAMS);
        // Any Map passes this check and is cast without checking its entries. Anything else,
        // including an absent extra, gives a new empty HashMap.
        return params instanceof Map ? (Map<String, String>) params : new HashMap<String, String>();
    }
}
