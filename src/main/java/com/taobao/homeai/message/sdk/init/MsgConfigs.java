/*
 * Holds static defaults and fixed keys for the message module, plus helpers that read switches
 * from the Orange remote config. Each helper passes its local default, turned into a string, as
 * the fallback to OrangeConfig.getConfig, so a remote value takes priority when it is present. The
 * BC white-list helpers count anything except exactly "false" as enabled. The env and IMBA UT
 * helpers need "true", ignoring case. So an unexpected remote value turns the first pair on and
 * the second pair off.
 */
package com.taobao.homeai.message.sdk.init;

import com.taobao.orange.OrangeConfig;

/**
 * Fields are public static and not final unless marked, so an assignment anywhere in the process
 * changes the value for every reader.
 */
public class MsgConfigs {

    public static String releaseStamp = "1563947997137";
    public static String versionStamp = "1601523566015";

    public static boolean enabledFlag = true;
    public static boolean defaultEnabled = true;
    public static int appCodeMain = 10300;
    public static int defaultTargetCode = 11001;
    public static int unreadCodeF = 20307;
    public static int productCode = 20502;
    public static int unreadCodeG = 20302;
    public static int unreadCodeH = 20302;
    public static int unreadCodeI = 20309;

    public static String signatureKey = "40330da0b42ba2bf40a56774126ea065";

    public static String cipherTextK = "7w32BzCg/bE=";

    public static String cipherTextL = "QBA7OFnzhnk=";

    public static String buildStampM = "1543990488032";

    public static String buildStampN = "1543977007729";

    public static String homeActivityName = "com.taobao.homeai.homepage.MainActivity";

    public static String avatarUrl = "https://img.alicdn.com/imgextra/i1/O1CN01CFaX2728sYQ3oTRTN_!!6000000007988-2-tps-312-312.png";
    public static String buildStampO = "1608864120703";

    public static String sellerNameS = "example_nick";

    public static String buildStampP = "1608864174164";

    public static String decorationTitleU = "\u88c5\u4fee\u7ba1\u5bb6";

    public static String buildStampQ = "2201548641024";

    public static String shopTitleV = "cntaobaoexample_shop";

    public static String buildStampT = "2210656689872";

    public static String serviceTitleX = "example_support";

    public static String buildStampW = "2207460897459";

    public static String iconUrlY = "https://gw.alicdn.com/imgextra/i4/O1CN01A7Bvse1n1mwEYzZyp_!!6000000005030-2-tps-144-144.png";

    public static String buildStampZ = "1556448925792";

    public static class FilterDefaults {
        /**
         * Fallbacks for isEnvFilterEnabled and isImbaUtFilterEnabled; they matter only when the
         * remote key is missing.
         */
        public static boolean envFilterDefault = true;
        public static boolean imbaUtFilterDefault = true;

        public static boolean bcWhiteDefault = false;

        /**
         * Copied from versionStamp when the class initializes, so reassigning versionStamp later
         * does not change this default.
         */
        public static String noticeWhiteListDefault = MsgConfigs.versionStamp;

        public FilterDefaults() {
        }
    }

    public static class ApiConfig {
        public static String apiKeyA = "";
        public static String apiKeyB = "";

        public static boolean tacEnabled = true;
        public static boolean profileEnabled = true;
        public static boolean chatEnabled = true;
        public static boolean loginGate = false;

        @Deprecated
        public static boolean legacyFlag = false;
        public static boolean offlineFlag = false;
        public static boolean silentFlag = false;
        public static boolean batchFlag = false;
        public static boolean retryFlag = false;

        public static String configVersion = "2019092501";
        public static String tacApiName = "mtop.taobao.aihome.tac.execute";
        public static String profileApiScope = "message_profile";
    }

    public static final String TOTAL_UNREAD_NUM_KEY = "totalUnreadNum";
    public static final String STATEHUB_NAME_SPACE = "pushEvent";

    /*群聊会话类型*/
    public static final String IHOME_GROUP_MESSAGE = "im_group";
    /*BC会话类型*/
    public static final String IHOME_BC_MESSAGE = "im_bc";
    /*BC-top会话类型*/
    public static final String IHOME_BC_TOP_MESSAGE = "im_bc_top";
    /*官方会话类型*/
    public static final String IHOME_OFFICIAL_MESSAGE = "im_offical";

    /**
     * IMBA埋点中，固定targetType为-1
     */
    public static final String IMBA_TARGET_TYPE = "-1";
    /**
     * 编辑入口 target_id
     */
    public static final String IMBA_EDITOR_TARGET_ID = "1631696643765";
    /**
     * 运营活动入口 target_id
     */
    public static final String IMBA_ACTIVITY_TARGET_ID = "1631696730284";
    /**
     * 直接通知入口 target_id
     */
    public static final String IMBA_DRECTLY_NOTIFY_TARGET_ID = "1638417045674";
    public static final String IHOME_MSG_MODULE = "ihome_message";
    public static final String IHOME_MSG_PROFILE_TAGS = "tags";
    /**
     * file provider authority suffix
     */
    public static final String FILE_PROVIDER_AUTHORITY_NAME = ".msgImageProvider";


    /**
     * API -- BC白名单相关
     */
    public static class BCWhiteConfig {
        /**
         * 获取配置商户API
         */
        public static String shopQueryApi = "mtop.taobao.tphome.cattery.sysconfig.query";

        /**
         * 设置配置商户API
         */
        public static String shopConfigApi = "mtop.taobao.tphome.cattery.sysconfig.add";

        public static String whiteListCache = "";

        /**
         * BC白名单过滤开关默认值
         */
        public static boolean whiteListEnabled = false;

        public static String whiteListKey = "BCwhitelist";

        /**
         * 白名单key类型
         */
        public static WhiteType whiteType = WhiteType.SHOP_NAME;

        /**
         * 白名单key字段
         */
        public static String whiteKeyField = "shopName";

        /**
         * TAC 白名单接口的 msCode，为空时使用 sysconfig 查询接口
         */
        public static String msCode = "";

        /**
         * 是否只展示加入白名单之后的会话和消息
         */
        public static boolean filterByAddTime = false;

        /**
         * Fallback for isBCWhiteMsgFilterEnabled; because it is true, the message filter stays on
         * unless Orange returns exactly "false".
         */
        public static boolean msgFilterEnabled = true;

        /**
         * 白名单类型
         * SHOP_NAME 商铺名
         * TARGET_ID 会话targetId
         */
        public enum WhiteType {
            /**
             * whiteType and whiteKeyField are separate fields, so changing one does not update the
             * other.
             */
            SHOP_NAME, TARGET_ID
        }
    }


    /**
     * Reads enableBCWhiteFilter from mpm_data_switch. With no remote value the fallback "false"
     * gives false. A remote "FALSE" or "0" gives true, because the match is exact and
     * case-sensitive.
     */
    public static boolean isBCWhiteFilterEnabled() {
        return !"false"
            .equals(OrangeConfig.getInstance().getConfig("mpm_data_switch",
                "enableBCWhiteFilter",
                "" + BCWhiteConfig.whiteListEnabled));
    }

    /**
     * Same rule as above for enableBCWhiteMsgFilter. The fallback is "true" by default, so the
     * method returns true unless the remote value is exactly "false".
     */
    public static boolean isBCWhiteMsgFilterEnabled() {
        return !"false"
            .equals(OrangeConfig.getInstance().getConfig("mpm_data_switch",
                "enableBCWhiteMsgFilter",
                "" + BCWhiteConfig.msgFilterEnabled));
    }

    /**
     * Returns true only for "true" in any letter case. With no remote value the fallback "true"
     * gives true, while a remote "1" or "yes" gives false.
     */
    public static boolean isEnvFilterEnabled() {
        if (!"true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("mpm_data_switch",
                "envFilterSwitch", "" + FilterDefaults.envFilterDefault))) {
            return false;
        }
        return true;
    }

    /**
     * Same case-insensitive "true" test as isEnvFilterEnabled, applied to imbaUtFilterSwitch with
     * its own default.
     */
    public static boolean isImbaUtFilterEnabled() {
        if (!"true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("mpm_data_switch",
                "imbaUtFilterSwitch", "" + FilterDefaults.imbaUtFilterDefault))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the raw IMBANoticeWhiteList string from mpm_container_switch without parsing it.
     * Callers get noticeWhiteListDefault when the key is absent.
     */
    public static String getIMBANoticeWhiteList() {
        return OrangeConfig.getInstance().getConfig("mpm_container_switch",
            "IMBANoticeWhiteList", FilterDefaults.noticeWhiteListDefault);
    }

}
