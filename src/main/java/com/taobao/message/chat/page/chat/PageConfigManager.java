/*
 * Serves page layout configurations for chat and official-account pages, keyed by code strings and
 * returned as parsed PageConfigInfo or PageConfigProtocol objects. get looks a code up in an
 * in-memory cache. On a miss it reads the remote namespace "mpm_configcenter_switch", using the
 * built-in JSON in mDefaultConfigs as the fallback, parses the result with fastjson and caches any
 * non-null object; the two-argument get can also fall back to a degrade code derived from an
 * integer bizType. An Orange listener registered during class initialisation re-reads every code
 * already in the cache when a new, non-cached config version arrives. getV2 and checkV2 work the
 * same way against a second namespace that has no built-in defaults, and they use a separate cache
 * the listener leaves alone.
 */
package com.taobao.message.chat.page.chat;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Function：硬寫页面配置
 */
public class PageConfigManager {
    /**
     * Config codes. Each code is a key into mDefaultConfigs and into the remote namespace read by
     * get. The numeric suffixes of the mpm_chat_ codes fall in the same ranges
     * getChatDegradeConfigByBizType tests. For example, mpm_chat_10001 lies in 10000..10999, which
     * that method maps to CODE_CHAT_SINGLE_COMMON, and mpm_chat_11000 lies in 11000..11999, which
     * it maps to CODE_CHAT_BC_COMMON.
     */
    public static final String CODE_CHAT_COMMON = "mpm_chat_-1";
    /**
     * Has a built-in default, but it is not among the codes getChatDegradeConfigByBizType returns,
     * so only callers that pass this code directly reach that JSON.
     */
    public static final String CODE_CHAT_DEGRADE = "mpm_chat_-2";
    public static final String CODE_CHAT_GROUP_SHOP = "mpm_chat_1";
    public static final String CODE_CHAT_GROUP_SAOHUO = "mpm_chat_14";
    public static final String CODE_CHAT_GROUP_COMMON = "mpm_chat_0";
    public static final String CODE_CHAT_GROUP_MEMBER = "mpm_chat_101";
    public static final String CODE_CHAT_BC_COMMON = "mpm_chat_11000";
    public static final String CODE_CHAT_WX_COMMON = "mpm_chat_11001";
    public static final String CODE_CHAT_GROUP_DOUBLE11 = "mpm_chat_18";
    public static final String CODE_CHAT_GROUP_CUN = "mpm_chat_17";
    public static final String CODE_CHAT_GROUP_LIGHTTING = "mpm_chat_36";
    public static final String CODE_CHAT_GROUP_HOBBY = "mpm_chat_35";
    public static final String CODE_CHAT_GROUP_88VIP = "mpm_chat_23";
    public static final String CODE_CHAT_GROUP_LIVE = "mpm_chat_51";
    public static final String CODE_CHAT_GROUP_GAME = "mpm_chat_24";
    public static final String CODE_CHAT_GROUP_FAMILY = "mpm_chat_19";
    public static final String CODE_CHAT_GROUP_LBS = "mpm_chat_12";


    /**
     * Single-chat codes. In the static block the five stranger codes all map to the one
     * VALUE_CHAT_SINGLE_STRANGER JSON, so changing that string changes all five defaults together.
     */
    public static final String CODE_CHAT_SINGLE_COMMON = "mpm_chat_10001";
    public static final String CODE_CHAT_SINGLE_STRANGER_10 = "mpm_chat_10010";
    public static final String CODE_CHAT_SINGLE_STRANGER_12 = "mpm_chat_10012";
    public static final String CODE_CHAT_SINGLE_FAMILY = "mpm_chat_10002";
    public static final String CODE_CHAT_SINGLE_STRANGER_9 = "mpm_chat_10009";
    public static final String CODE_CHAT_SINGLE_STRANGER_8 = "mpm_chat_10008";
    public static final String CODE_CHAT_SINGLE_STRANGER_4 = "mpm_chat_10004";

    /**
     * Returned by getChatDegradeConfigByBizType for any bizType from 12000 to 12999, so its
     * default JSON is the fallback page for that whole range.
     */
    public static final String CODE_CHAT_DT_COMMON = "mpm_chat_12001";

    /**
     * Unlike the mpm_chat_ codes, this one has no numeric suffix. Its default page has a single
     * chat layer and no common navigation layer.
     */
    public static final String CODE_CHAT_LIGHT = "mpm_chatlayer_default";

    /**
     * These five suffixes all have hundreds digit 4 under parseHundred. For example, 20421 % 100 =
     * 21, 20421 - 21 = 20400, 20400 / 100 = 204, and 204 % 10 = 4, so as bizTypes they would
     * classify as notice officials. Each code still has its own default JSON here.
     */
    public static final String CODE_OFFICIAL_FEED_TRADE = "mpm_chat_20421";
    public static final String CODE_OFFICIAL_FEED_NOTICE = "mpm_chat_20422";
    public static final String CODE_OFFICIAL_FEED_INTERACT = "mpm_chat_20423";
    public static final String CODE_OFFICIAL_FEED_BENEFIT = "mpm_chat_20424";
    public static final String CODE_OFFICIAL_FEED_TAOBAO = "mpm_chat_20425";
    /**
     * Named official-page codes. Three of them, content, service and notice, are exactly what
     * getChatDegradeConfigByBizType returns for bizTypes from 20000 to 29999, so their defaults
     * are the official fallback pages.
     */
    public static final String CODE_OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT = "mpm_official_subscribe_chat";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_CHAT = "mpm_official_chat";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_FEED = "mpm_official_feed";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_SERVICE = "mpm_official_service";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_NOTICE = "mpm_official_notice";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_CONTENT = "mpm_official_content";
    /**
     * Key for the merge-forward message list page; its default JSON comes from an Android string
     * resource.
     */
    public static final String CODE_MERGE_FORWARD_MSG_LIST = "mpm_merge_forward_msg_list";
    /**
     * This initialiser and the other resource-backed ones read Android resources through
     * Env.getApplication() while the class is being initialised. The first use of
     * PageConfigManager therefore needs that call to return the running application, or class
     * initialisation fails before any lookup can happen.
     */
    private static String VALUE_CHAT_COMMON = Env.getApplication().getResources().getString(R.string.mpm_layer_chat_group_v1);
    /**
     * Each default is one JSON page description: pageTag, pageVersion, a userTrack block and a
     * layers array. Each layer has bizId, name, a zIndex given as a string, and optional bizData,
     * extensions and actions. The ${...} placeholders stay in the text verbatim; nothing in this
     * class substitutes them. This degrade page keeps only a status-bar setting in its common
     * layer and adds a plugin layer at zIndex 10.
     */
    private static String VALUE_CHAT_DEGRADE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557388.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * Loaded from a string resource during class initialisation; this is the default for
     * CODE_CHAT_GROUP_COMMON, which getChatDegradeConfigByBizType returns for any bizType from 0
     * to 9999.
     */
    private static String VALUE_CHAT_GROUP = Env.getApplication().getResources().getString(R.string.mpm_layer_chat_group);
    /**
     * Loaded from a string resource during class initialisation as the default for the shop group
     * code, which preload warms into the cache.
     */
    private static String VALUE_CHAT_GROUP_SHOP = Env.getApplication().getResources().getString(R.string.mpm_layer_chat_group_shop);
    /**
     * The group layout with a navigation bar right button and a more button, each with a link
     * action, plus a weex business layer at zIndex 2. The trailing newline is JSON whitespace and
     * does not affect parsing.
     */
    private static String VALUE_CHAT_GROUP_LBS = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11420076.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"goods_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://tb.cn/n/im/chatitem.html?targetId=${targetId}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-lbs/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * This page and VALUE_CHAT_GROUP_SAOHUO below carry the same layers, including the
     * expression-download bizData and the same weex page. They differ only in their userTrack
     * block and the ext.group.typeDesc text.
     */
    private static String VALUE_CHAT_GROUP_HOBBY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557395.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"兴趣群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"清单\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.expression.download\",\"extension.message.chat.saohuoGoodsNav\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"downloadExpression\":{\"selected_group_id\":\"157\",\"group_list\":[{\"id\":\"171\",\"name\":\"小黑群\",\"url\":\"https://qianniu.alicdn.com/emoticon/1545983042215/final.zip\",\"icon\":\"https://qianniu.alicdn.com/emoticon/1545983042215/iconshop_icon.png?type=1&suffix=png&width=180&height=180&fileId=ec4d45e009fe3b8e36fb95a171159b61.png&packid=171\"}]}}},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/saohuo-chatting/pages/index?wh_ttid=native\"}}]}\n";
    private static String VALUE_CHAT_GROUP_SAOHUO = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557386.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"小黑群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"清单\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.expression.download\",\"extension.message.chat.saohuoGoodsNav\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"downloadExpression\":{\"selected_group_id\":\"157\",\"group_list\":[{\"id\":\"171\",\"name\":\"小黑群\",\"url\":\"https://qianniu.alicdn.com/emoticon/1545983042215/final.zip\",\"icon\":\"https://qianniu.alicdn.com/emoticon/1545983042215/iconshop_icon.png?type=1&suffix=png&width=180&height=180&fileId=ec4d45e009fe3b8e36fb95a171159b61.png&packid=171\"}]}}},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/saohuo-chatting/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * This page, the next one and VALUE_CHAT_GROUP_FAMILY share one three-layer shape: common
     * layer, chat layer and weex business layer. They differ in userTrack, the weex URL, and the
     * typeDesc ext block that only the family page has.
     */
    private static String VALUE_CHAT_GROUP_CUN = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12038661.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/ctm/fixedCard/pages/index?wh_ttid=native\"}}]}\n";
    private static String VALUE_CHAT_GROUP_DOUBLE11 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12038671.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmall-wireless/double11-team-card-umx/pages/index?wh_ttid=native\"}}]}\n";
    private static String VALUE_CHAT_GROUP_FAMILY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12102685.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"亲情家庭群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmall-wireless/family-group/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * This page and the game and live pages that follow have four layers. The extra plugin layer
     * at zIndex 10 sits above the business layer at zIndex 2.
     */
    private static String VALUE_CHAT_GROUP_88VIP = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.88VIPguanfangqun.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"我的\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/apps/market/m-vip/my-black-card.html?wh_weex=true&wx_navbar_transparent=true\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-88vip/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    private static String VALUE_CHAT_GROUP_GAME = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.interactive_groupchat.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"换装\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/wireless-platform/c6_seclife/index.html?disableNav=YES&from=hz\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-life-game/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    /**
     * The live group page has no right navigation button, only the more button.
     */
    private static String VALUE_CHAT_GROUP_LIVE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.88888888.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"直播粉丝群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-live/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    /**
     * Differs from its siblings in two ways. Its head-click action fires on the event name
     * "event.message.msgflow.headClick" instead of "EVENT_HEAD_CLICK", and its chat layer adds an
     * exclusiveExtensions list next to extensions.
     */
    private static String VALUE_CHAT_GROUP_LIGHTTING = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557394.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"快闪群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"店铺\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/route?msgRouteKey=shop&msgRouteData=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#CCCCCC\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.inputmenu\",\"extension.message.chat.enterShopTitle\",\"extension.message.chat.CCGroupSet\"],\"exclusiveExtensions\":[\"extension.message.category.goodsExposeIndividuration\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-base/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * The member group page uses the same shop button action as the lightning page but keeps
     * "EVENT_HEAD_CLICK" for its head-click action and has no exclusiveExtensions.
     */
    private static String VALUE_CHAT_GROUP_MEMBER = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.19478539.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"会员群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"店铺\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/route?msgRouteKey=shop&msgRouteData=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.inputmenu\",\"extension.message.chat.enterShopTitle\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-base/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * The single-chat page has only two layers, with no weex business layer. Its chat layer's
     * bizData holds an input sticker URL.
     */
    private static String VALUE_CHAT_SINGLE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Private&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"input\":{\"weexSticker\":\"https://market.m.taobao.com/apps/market/msgrax/tipsbar_reply.html?spm=a2116h.app.0.0.2636f366W9mLhX&wh_ttid=native\"}}}]}\n";
    /**
     * Same shape as VALUE_CHAT_SINGLE, with its own userTrack and an added bizData.flow block
     * holding background and foreground image URLs.
     */
    private static String VALUE_CHAT_SINGLE_FAMILY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_QinqingChat\",\"spm\":\"a2141.12101087.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Private&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"flow\":{\"backImageUrl\":\"https://img.alicdn.com/tfs/TB1cwn6mcLJ8KJjy0FnXXcFDpXa-750-1106.png\",\"foreImageUrl\":\"https://img.alicdn.com/tfs/TB1Rgj6mcLJ8KJjy0FnXXcFDpXa-750-468.png\"},\"input\":{\"weexSticker\":\"https://market.m.taobao.com/apps/market/msgrax/tipsbar_reply.html?spm=a2116h.app.0.0.2636f366W9mLhX&wh_weex=true&wh_ttid=native\"}}}]}\n";
    /**
     * Shared by the five stranger codes. It puts weex stickers into the chat layer's ext and input
     * bizData and adds a plugin layer at zIndex 10.
     */
    private static String VALUE_CHAT_SINGLE_STRANGER = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_StrangerChat\",\"spm\":\"a2141.12007106.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"form_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/chat/sharegoods?_wx_tpl=http://h5.m.taobao.com/app/msgcenter/GoodsList.js&ccode=${ccode}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}],\"bizData\":{\"ext\":{\"weexSticker\":\"https://market.m.taobao.com/app/tmall-wireless/tb-temp-chat/pages/top-bar?wh_ttid=native\"},\"input\":{\"weexSticker\":\"https://market.m.taobao.com/app/tmall-wireless/tb-temp-chat/pages/bottom-bar?wh_ttid=native\"}}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    /**
     * The BC single-chat page; its settings and profile links also pass targetNick and
     * goalTargetNick placeholders.
     */
    private static String VALUE_CHAT_BC = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.showGoodsMsg\",\"extension.message.chat.BCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-bcsingle/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * Read through Context.getString, which returns the same text as getResources().getString used
     * by the other resource-backed defaults.
     */
    private static String VALUE_CHAT_WX = Env.getApplication().getString(R.string.mpm_layer_chat_wx);
    /**
     * The DT page's settings link passes ${targetId} twice, once under its own parameter name.
     */
    private static String VALUE_CHAT_DT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.11223975.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&guideOpenId=${targetId}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.DTalkSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmb-brand/guider-im/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * Only one layer, named layer.message.chat.layer, carrying the compatibility extensions
     * alongside CCSet.
     */
    private static String VALUE_CHAT_LIGHT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg\",\"spm\":\"30.30.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.layer\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CompatHeadClick\",\"extension.message.chat.CCSet\",\"extension.message.chat.CompatSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"EVENT_HEAD_CLICK\"}]}]}\n";
    /**
     * Written across several lines for readability. The newlines and indentation are JSON
     * whitespace, so the string parses the same as a one-line form: a single official feed layer
     * at zIndex 1.
     */
    private static String OFFICIAL_CONFIG_VALUE_FEED = "{\n" +
            "    \"pageTag\": \"mpm_chat_page\",\n" +
            "    \"pageVersion\": 100,\n" +
            "    \"userTrack\": {\n" +
            "        \"pageName\": \"Page_Msg\",\n" +
            "        \"spm\": \"30.30.0.0\"\n" +
            "    },\n" +
            "    \"layers\": [\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_official\",\n" +
            "            \"name\": \"layer.message.official.feed\",\n" +
            "            \"zIndex\": \"1\"\n" +
            "        }\n" +
            "    ]\n" +
            "}\n";
    /**
     * Identical to OFFICIAL_CONFIG_VALUE_FEED except that the single layer is named
     * layer.message.official.chat.
     */
    private static String OFFICIAL_CONFIG_VALUE_CHAT = "{\n" +
            "    \"pageTag\": \"mpm_chat_page\",\n" +
            "    \"pageVersion\": 100,\n" +
            "    \"userTrack\": {\n" +
            "        \"pageName\": \"Page_Msg\",\n" +
            "        \"spm\": \"30.30.0.0\"\n" +
            "    },\n" +
            "    \"layers\": [\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_official\",\n" +
            "            \"name\": \"layer.message.official.chat\",\n" +
            "            \"zIndex\": \"1\"\n" +
            "        }\n" +
            "    ]\n" +
            "}\n";
    /**
     * The official chat layer plus a weex business layer at zIndex 2, which the plain official
     * chat config does not have.
     */
    private static String OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT = "{\n" +
            "    \"pageTag\": \"mpm_chat_page\",\n" +
            "    \"pageVersion\": 100,\n" +
            "    \"userTrack\": {\n" +
            "        \"pageName\": \"Page_Msg\",\n" +
            "        \"spm\": \"30.30.0.0\"\n" +
            "    },\n" +
            "    \"layers\": [\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_official\",\n" +
            "            \"name\": \"layer.message.official.chat\",\n" +
            "            \"zIndex\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"bizId\": \"mpm_chat_page_biz\",\n" +
            "            \"name\": \"layer.key.chat.weex\",\n" +
            "            \"zIndex\": \"2\",\n" +
            "            \"bizData\": {\n" +
            "                \"weexUrl\": \"https://market.m.taobao.com/app/mtb/darenTipComponent/pages/index?wh_ttid=native\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}\n";


    /**
     * This page and the three other non-interactive feed pages below share one shape: a common
     * layer whose naviBar sets titleNeedCenter to "1" and useDivideLine to "0", and an official
     * feed layer with NoticeSet. They differ only in userTrack and, for the benefit page, one
     * extra extension.
     */
    private static String VALUE_OFFICIAL_FEED_TRADE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_TradeMessage\",\"spm\":\"a2141.8888005.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    private static String VALUE_OFFICIAL_FEED_NOTICE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_NoticeMessage\",\"spm\":\"a2141.8888024.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    /**
     * The interactive feed page uses a multi-chat layer at zIndex 2 instead of the official feed
     * layer. Its bizData.tabHeader lists the tabs by showName and tag.
     */
    private static String VALUE_OFFICIAL_FEED_INTERACT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_InteractMessage\",\"spm\":\"a2141.8888039.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.key.mpm.muti.chat\",\"zIndex\":\"2\",\"bizData\":{\"tabHeader\":[{\"showName\":\"全部\",\"tag\":\"\"},{\"showName\":\"评论\",\"tag\":\"20141013170024#comment\"},{\"showName\":\"点赞\",\"tag\":\"20141013170024#like\"},{\"showName\":\"通知\",\"tag\":\"20141013170024#notice\"},{\"showName\":\"粉丝\",\"tag\":\"20141013170024#fans\"}]},\"extensions\":[\"extension.message.official.profileTitle\",\"extension.message.official.ImbaSet\",\"extension.message.official.lastViewTip\",\"extension.message.official.NoticeExtraSet\",\"extension.message.official.interactTitle\"]}]}";
    private static String VALUE_OFFICIAL_FEED_BENEFIT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_BenefitMessage\",\"spm\":\"a2141.12850950.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\",\"extension.message.chat.discountSubscribe\"]}]}";
    private static String VALUE_OFFICIAL_FEED_TAOBAO = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_TaobaoMessage\",\"spm\":\"a2141.12850953.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    /**
     * Shared by the literal code "mpm_chat_20007" and CODE_OFFICIAL_CONFIG_VALUE_NOTICE. Every
     * bizType that getChatDegradeConfigByBizType sends to the notice code therefore gets this page
     * by default.
     */
    private static String VALUE_OFFICIAL_FEED = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_PromoteMessage\",\"spm\":\"30.30.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    /**
     * Shared by "mpm_chat_20003" and CODE_OFFICIAL_CONFIG_VALUE_CONTENT, matching
     * isContentOfficial, which accepts 20003 explicitly.
     */
    private static String VALUE_OFFICIAL_CHAT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg_Subscription_Detail\",\"spm\":\"a2141.8888172.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.ContentSet\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mtb/darenTipComponent/pages/index?wh_ttid=native\"}}]}";
    /**
     * Shared by "mpm_chat_20001", "mpm_chat_20004", "mpm_chat_20008" and
     * CODE_OFFICIAL_CONFIG_VALUE_SERVICE, matching the explicit values in isServiceOfficial. Its
     * userTrack spm embeds a ${bizType} placeholder.
     */
    private static String VALUE_OFFICIAL_COMPOSE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg_Service_Detail\",\"spm\":\"a2141.8888185_${bizType}.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.compose\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.ServiceSet\"]}]}";

    /**
     * Unlike the other defaults this one is final. It is still read from resources during class
     * initialisation, so it has the same precondition on Env.getApplication().
     */
    private final static String VALUE_MERGE_FORWARD_LIST = Env.getApplication().getResources().getString(R.string.layer_merge_forward_list);

    /**
     * Built-in JSON fallbacks keyed by code. A code with no entry here makes get pass a null
     * default to the config lookup. configDefault can add or replace entries after class
     * initialisation.
     */
    private static HashMap<String, String> mDefaultConfigs = new HashMap<>();
    /**
     * Parsed v1 configs by code, filled lazily by get and preload. The listener refreshes only the
     * keys present here.
     */
    private static Map<String, PageConfigInfo> mCache;
    /**
     * Parsed v2 configs by code, filled only by getV2; the listener does not refresh it.
     */
    private static Map<String, PageConfigProtocol> mCacheV2;
    /**
     * configVersion of the last update the listener acted on, used to skip repeated deliveries of
     * the same version.
     */
    private static String sLastVersion;

    static {
        // The field initialisers above run before this block because they precede it in the
        // source, so every VALUE_ string is set before it is put. Several codes map to the same
        // string object, which is why one default change can affect many codes.
        mDefaultConfigs.put(CODE_CHAT_COMMON, VALUE_CHAT_COMMON);
        mDefaultConfigs.put(CODE_CHAT_DEGRADE, VALUE_CHAT_DEGRADE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_COMMON, VALUE_CHAT_GROUP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_SHOP, VALUE_CHAT_GROUP_SHOP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_LBS, VALUE_CHAT_GROUP_LBS);
        mDefaultConfigs.put(CODE_CHAT_GROUP_SAOHUO, VALUE_CHAT_GROUP_SAOHUO);
        mDefaultConfigs.put(CODE_CHAT_GROUP_CUN, VALUE_CHAT_GROUP_CUN);
        mDefaultConfigs.put(CODE_CHAT_GROUP_DOUBLE11, VALUE_CHAT_GROUP_DOUBLE11);
        mDefaultConfigs.put(CODE_CHAT_GROUP_FAMILY, VALUE_CHAT_GROUP_FAMILY);
        mDefaultConfigs.put(CODE_CHAT_GROUP_88VIP, VALUE_CHAT_GROUP_88VIP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_GAME, VALUE_CHAT_GROUP_GAME);
        mDefaultConfigs.put(CODE_CHAT_GROUP_HOBBY, VALUE_CHAT_GROUP_HOBBY);
        mDefaultConfigs.put(CODE_CHAT_GROUP_LIGHTTING, VALUE_CHAT_GROUP_LIGHTTING);
        mDefaultConfigs.put(CODE_CHAT_GROUP_LIVE, VALUE_CHAT_GROUP_LIVE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_MEMBER, VALUE_CHAT_GROUP_MEMBER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_COMMON, VALUE_CHAT_SINGLE);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_FAMILY, VALUE_CHAT_SINGLE_FAMILY);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_4, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_8, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_9, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_10, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_12, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_WX_COMMON, VALUE_CHAT_WX);
        mDefaultConfigs.put(CODE_CHAT_BC_COMMON, VALUE_CHAT_BC);
        mDefaultConfigs.put(CODE_CHAT_DT_COMMON, VALUE_CHAT_DT);
        mDefaultConfigs.put(CODE_CHAT_LIGHT, VALUE_CHAT_LIGHT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_TRADE, VALUE_OFFICIAL_FEED_TRADE);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_NOTICE, VALUE_OFFICIAL_FEED_NOTICE);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_INTERACT, VALUE_OFFICIAL_FEED_INTERACT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_BENEFIT, VALUE_OFFICIAL_FEED_BENEFIT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_TAOBAO, VALUE_OFFICIAL_FEED_TAOBAO);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT, OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_CHAT, OFFICIAL_CONFIG_VALUE_CHAT);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_FEED, OFFICIAL_CONFIG_VALUE_FEED);
        // These literal codes carry the numbers isContentOfficial (20003), isNoticeOfficial
        // (20007) and isServiceOfficial (20001, 20004, 20008) test explicitly. Each is mapped to
        // the same JSON as the named official code of its class.
        mDefaultConfigs.put("mpm_chat_20003", VALUE_OFFICIAL_CHAT);
        mDefaultConfigs.put("mpm_chat_20007", VALUE_OFFICIAL_FEED);
        mDefaultConfigs.put("mpm_chat_20001", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put("mpm_chat_20004", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put("mpm_chat_20008", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_SERVICE, VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_NOTICE, VALUE_OFFICIAL_FEED);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_CONTENT, VALUE_OFFICIAL_CHAT);
        mDefaultConfigs.put(CODE_MERGE_FORWARD_MSG_LIST, VALUE_MERGE_FORWARD_LIST);
        // Wrapped so that each single get, put and keySet().toArray call is atomic. get's
        // check-then-put is still two calls, so two threads missing the same code can both parse
        // it, and the later put is the one kept.
        mCache = Collections.synchronizedMap(new HashMap<String, PageConfigInfo>());
        // A plain HashMap, used only by getV2.
        mCacheV2 = new HashMap<>();
        // Starts at "0", so the first non-cached update carrying any other configVersion triggers
        // a refresh.
        sLastVersion = "0";
        // refresh cached page configs when a new, non-cached config version arrives
        OrangeConfig.getInstance().registerListener(
                new String[]{"mpm_configcenter_switch"},
                new OConfigListener() {
                    // Invoked by Orange for the "mpm_configcenter_switch" namespace. It acts only
                    // when the delivered configVersion is new and the delivery is not marked as
                    // coming from cache, then re-parses every cached code.
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> params) {
                        String lastVersion = params.get("configVersion");
                        // Both conditions must hold. With sLastVersion "0", an update with
                        // configVersion "5" and fromCache "true" is skipped and sLastVersion stays
                        // "0". A later update with "5" and fromCache "false", or with no fromCache
                        // entry, is processed. After that, any further "5" delivery is skipped.
                        if (!lastVersion.equals(sLastVersion) && (params.get("fromCache") == null || "false".equals(params.get("fromCache")))) {
                            // Recorded before the loop, so a version counts as handled even if
                            // some keys then fail to yield a non-empty config.
                            sLastVersion = lastVersion;
                            // Only codes already in mCache are re-read; codes never requested stay
                            // lazy. mCacheV2 is not touched. The loop walks a snapshot of the
                            // keys, so puts made by get() on other threads don't disturb it.
                            for(String key:mCache.keySet().toArray(new String[0])) {
                                // Reads through OrangeConfig directly, with the code's built-in
                                // JSON as the default, so a code whose remote value is absent is
                                // re-parsed from its default.
                                String config = OrangeConfig.getInstance().getConfig(namespace, key, mDefaultConfigs.get(key));
                                // An empty or null string leaves the existing cached object in
                                // place instead of clearing it.
                                if (!TextUtils.isEmpty(config)) {
                                    // If parsing yields null, a null value is stored. get treats
                                    // that as a miss and reads the code again on its next call.
                                    mCache.put(key, JSON.parseObject(config, PageConfigInfo.class));
                                }
                            }
                        }
                    }
                },
                false
        );
    }

    /**
     * Registers or overrides the built-in JSON for a code. get consults defaults only on a cache
     * miss, so a code already cached keeps its parsed object until the listener refreshes it; the
     * refresh does use the new default.
     */
    public static void configDefault(String key, String value) {
        mDefaultConfigs.put(key, value);
    }

    /**
     * Returns the one instance built lazily in SingletonHolder. All state and lookups in this
     * class are static and do not go through this instance.
     */
    public static PageConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Warms four codes into mCache through get, so the first page open for them skips parsing.
     * Because the listener refreshes only cached codes, these four are also kept current from the
     * first update on.
     */
    public static void preload() {
        get(CODE_CHAT_WX_COMMON);
        get(CODE_CHAT_GROUP_SHOP);
        get(CODE_CHAT_GROUP_SAOHUO);
        get(CODE_CHAT_GROUP_COMMON);
    }

    /**
     * Returns the cached config for code, or reads and parses it on the first call. The result is
     * null when neither the remote value nor the built-in default parses to an object. A null
     * result is not cached, so every later call for that code queries the config again.
     */
    public static PageConfigInfo get(String code) {
        PageConfigInfo pageConfigInfo = mCache.get(code);
        if (pageConfigInfo == null) {
            // The remote value in "mpm_configcenter_switch" takes precedence. mDefaultConfigs
            // supplies the fallback, which is null for a code with no built-in entry.
            String conf = ConfigCenterManager.getConfig("mpm_configcenter_switch", code, mDefaultConfigs.get(code));
            pageConfigInfo = JSON.parseObject(conf, PageConfigInfo.class);
            if (pageConfigInfo != null) {
                mCache.put(code, pageConfigInfo);
            }
        }
        return pageConfigInfo;
    }

    /**
     * Like get(code), but when the code's own config does not parse, it falls back to the config
     * of the degrade code chosen from bizType. For example, an unknown group code with bizType 5
     * falls back to CODE_CHAT_GROUP_COMMON, and bizType 10012 falls back to
     * CODE_CHAT_SINGLE_COMMON.
     */
    public static PageConfigInfo get(String code, int bizType) {
        PageConfigInfo pageConfigInfo = mCache.get(code);
        if (pageConfigInfo == null) {
            // The time spent is logged only on a cache miss; cache hits return without logging.
            long start = System.currentTimeMillis();
            String conf = ConfigCenterManager.getConfig("mpm_configcenter_switch", code, mDefaultConfigs.get(code));
            pageConfigInfo = JSON.parseObject(conf, PageConfigInfo.class);
            if(pageConfigInfo == null){
                // The degrade code is computed twice with the same bizType, giving the same code
                // both times. Its remote value is read with that code's built-in JSON as the
                // default.
                conf = ConfigCenterManager.getConfig("mpm_configcenter_switch", getChatDegradeConfigByBizType(bizType), mDefaultConfigs.get(getChatDegradeConfigByBizType(bizType)));
                pageConfigInfo = JSON.parseObject(conf, PageConfigInfo.class);
            }
            // The fallback object is cached under the original code, not the degrade code. Later
            // calls for this code return it directly until the listener re-reads the original code
            // and finds a non-empty config for it.
            if (pageConfigInfo != null) {
                mCache.put(code, pageConfigInfo);
            }
            MessageLog.e("MSGPerf-PageConfig", System.currentTimeMillis() - start);
        }
        return pageConfigInfo;
    }

    /**
     * Returns the v2 protocol config for code from the "mpm_configcenter_switch2" namespace, or
     * null. There are no built-in defaults: an empty remote value or one that does not parse gives
     * null. Only successful parses are cached, so a null result is retried on each call.
     */
    @Nullable
    public static PageConfigProtocol getV2(String code) {
        PageConfigProtocol pageConfigInfo = mCacheV2.get(code);
        if (pageConfigInfo != null) {
            return pageConfigInfo;
        }
        String conf = ConfigCenterManager.getConfig("mpm_configcenter_switch2", code, "");
        if (!TextUtils.isEmpty(conf)) {
            // Parsed through JSONObject's static parseObject, which fastjson inherits from JSON,
            // so it behaves the same as JSON.parseObject used by get.
            pageConfigInfo = JSONObject.parseObject(conf, PageConfigProtocol.class);
            if (pageConfigInfo != null) {
                mCacheV2.put(code, pageConfigInfo);
                return pageConfigInfo;
            }
        }
        return null;
    }

    /**
     * True when the v2 namespace holds a non-empty value for code. It neither parses nor caches,
     * so a value that fails to parse makes this true while getV2 returns null.
     */
    public static boolean checkV2(String code) {
        return !TextUtils.isEmpty(ConfigCenterManager.getConfig("mpm_configcenter_switch2", code, ""));
    }

    /**
     * Maps a bizType to the code whose config serves as its fallback page. Worked cases: 10012
     * gives single common; 5 gives group common; 11001 gives BC common; 12500 gives DT common. For
     * official bizTypes, 20203 gives content, 20345 gives service and 20400 gives notice. 20002
     * matches none of the official checks and reaches the range check, which gives notice. -1,
     * 15000 and 30000 all give CODE_CHAT_COMMON.
     */
    public static String getChatDegradeConfigByBizType(int bizType){
        // The four chat ranges are tested first. Together they cover 0..12999 with no gaps, so
        // official checks below see only values outside that span.
        if(bizType >= 10000 && bizType < 11000){
            return CODE_CHAT_SINGLE_COMMON;
        }else if(bizType >= 0 && bizType < 10000){
            return CODE_CHAT_GROUP_COMMON;
        }else if(bizType >= 11000 && bizType < 12000){
            return CODE_CHAT_BC_COMMON;
        }else if(bizType >= 12000 && bizType < 13000){
            return CODE_CHAT_DT_COMMON;
        }
        // Content is tested before service and notice. The three classes do not overlap, since
        // each keys on a different hundreds digit or different explicit values, so this order
        // decides nothing between them.
        if (isContentOfficial(bizType)) {
            return CODE_OFFICIAL_CONFIG_VALUE_CONTENT;
        }

        if (isServiceOfficial(bizType)) {
            return CODE_OFFICIAL_CONFIG_VALUE_SERVICE;
        }

        if (isNoticeOfficial(bizType)) {
            return CODE_OFFICIAL_CONFIG_VALUE_NOTICE;
        }

        // Catches official bizTypes that none of the three classifiers accept. These are those
        // with hundreds digit 0 or 1 other than the explicit values, for example 20002 or 20150.
        if(bizType >= 20000 && bizType < 30000){
            return CODE_OFFICIAL_CONFIG_VALUE_NOTICE;
        }
        // Reached for negative bizTypes, 13000..19999, and 30000 or above.
        return CODE_CHAT_COMMON;
    }

    /**
     * Content officials are bizTypes from 20000 to 29999 with hundreds digit 2, plus 20003, plus
     * any hundreds digit of 5 or more via isUnknownOfficial. For example, 20250 and 20700 are both
     * content. The && makes checkOfficial run first, so parseHundred only ever sees values in that
     * range here.
     */
    public static boolean isContentOfficial(int bizType) {
        return checkOfficial(bizType) && (parseHundred(bizType) == 2 || bizType == 20003 || isUnknownOfficial(bizType));
    }

    /**
     * Service officials have hundreds digit 3, for example 20399, or are one of the explicit
     * values 20001, 20004 and 20008. Those values have hundreds digit 0 and need listing by name.
     */
    public static boolean isServiceOfficial(int bizType) {
        return checkOfficial(bizType) && (parseHundred(bizType) == 3 || bizType == 20001 || bizType == 20004 || bizType == 20008);
    }

    /**
     * Notice officials have hundreds digit 4, such as the five CODE_OFFICIAL_FEED suffixes, or are
     * exactly 20007.
     */
    public static boolean isNoticeOfficial(int bizType) {
        return checkOfficial(bizType) && (parseHundred(bizType) == 4 || bizType == 20007);
    }

    /**
     * Officials whose hundreds digit is 5..9. isContentOfficial folds these into content, so for
     * example 20900 degrades to the content page.
     */
    public static boolean isUnknownOfficial(int bizType) {
        return checkOfficial(bizType) && parseHundred(bizType) >= 5;
    }

    /**
     * Extracts the hundreds digit. For 20345: 20345 % 100 = 45, 20345 - 45 = 20300, 20300 / 100 =
     * 203, and 203 % 10 = 3. For 20003 the digit is 0, which is why the classifiers list such
     * values explicitly.
     */
    private static int parseHundred(int bizType) {
        try {
            return ((bizType - bizType % 100) / 100) % 10;
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * The official range is 20000 to 29999 inclusive; 30000 falls outside.
     */
    private static boolean checkOfficial(int bizType) {
        return bizType >= 20000 && bizType < 30000;
    }

    /**
     * Collapses a bizType to the base value of its range, using the same four chat ranges as
     * getChatDegradeConfigByBizType plus the whole official range. For example, 10500 gives 10000,
     * 42 gives 0, 11999 gives 11000, 12001 gives 12000 and 25000 gives 20000. Anything else, such
     * as -5, 13000 or 30000, gives -1.
     */
    public static int getDegradeBizType(int bizType){
        if(bizType >= 10000 && bizType < 11000){
            return 10000;
        }else if(bizType >= 0 && bizType < 10000){
            return 0;
        }else if(bizType >= 11000 && bizType < 12000){
            return 11000;
        }else if(bizType >= 12000 && bizType < 13000){
            return 12000;
        }else if(bizType >= 20000 && bizType < 30000){
            return 20000;
        }else{
            return -1;
        }
    }

    /**
     * Holder class for getInstance. The JVM creates instance once, the first time getInstance
     * touches this class, and class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static PageConfigManager instance = new PageConfigManager();
    }

}
