/*
 * Holds constants for the message screen and keeps a new-user flag in the "tphome_config"
 * preferences. The flag is an int: isNewUser is true only when it equals 1, and resetNewUserFlag
 * stores 0.
 */
package com.taobao.homeai.message;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

public class MessageHelper
{
    public static transient volatile IpChange $ipChange;
    public static final String ADVISER_HOME = "https://pages.example/app/adviser/DesignReduction.html?disableNav=YES";
    public static final String DECOR_ADVISER_HOME = "https://pages.example/app/adviser/housekeepermind.html?disableNav=YES";
    public static final String TYPE_ADVISER = "im_adviser";
    public static final boolean BC_HEADER_GO_SHOP = false;
    /**
     * The notice, adviser and decor adviser entries take consecutive positions 0, 1 and 2, each
     * one item long.
     */
    public static final int IHOME_NOTICE_POS_START = 0;
    public static final int IHOME_NOTICE_SIZE = 1;
    public static final int IHOME_ADVISER_POS_START = 1;
    public static final int IHOME_ADVISER_ITEM_SIZE = 1;
    public static final int IHOME_DECOR_ADVISER_POS_START = 2;
    public static final int IHOME_DECOR_ADVISER_ITEM_SIZE = 1;
    public static final String ADVISER_URI_HOST = "app://m.home.example/adviser";
    public static final String FRAGMENT_URI = "app://m.home.example/messagefragment";
    public static final String ADVISER_NICK = "cnshop_example设计顾问";



    public static boolean isNewUser() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("a.()Z", new Object[0])).booleanValue();
        }
        // An absent key reads as -1, so a user with no stored flag is not counted as new. After
        // resetNewUserFlag it reads 0 and also gives false.
        return SharedPreferencesUtils.getInt2("tphome_config", "TPHOME_SP_KEY_MESSAGE_IS_NEW_USER", -1) == 1;
    }

    public static void resetNewUserFlag() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[0]);
            return;
        }
        SharedPreferencesUtils.putInt("tphome_config", "TPHOME_SP_KEY_MESSAGE_IS_NEW_USER", 0);
    }
}
