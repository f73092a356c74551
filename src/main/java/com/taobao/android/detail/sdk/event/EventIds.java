/*
 * Defines integer event ids for the detail page plus a private name-to-id map. Ids fall into
 * numeric blocks: a run from 20001 to 20047, then hundred-wide blocks such as 201xx, 206xx and
 * 209xx, app-level ids spaced 500 apart from 25000, and blocks at 27000, 28000 and 299xx. Values
 * are plain ints, so two names with one value cannot be told apart; only 28000 and 28500 are
 * shared. Declaration order often differs from numeric order, so sort by value before picking a
 * new id.
 */
package com.taobao.android.detail.sdk.event;

import java.util.HashMap;

public class EventIds {
    /**
     * Sentinel below every other id; all others are positive, the smallest being 9999.
     */
    public static final int EVENT_ID_ERR = -1;

    /**
     * With 20001 and 20002 declared further down, every value from 20001 to 20047 is taken exactly
     * once, so the next free value in this run is 20048.
     */
    public static final int EVENT_ID_OPEN_SETTING_DIALOG = 20003;
    public static final int EVENT_ID_DO_QUERY_MARKET_BAG_PRICE = 20004;
    public static final int EVENT_ID_REFRESH_DETAIL = 20005; //刷新详情页
    public static final int EVENT_ID_DO_ABTEST = 20006; //重新ABTest
    public static final int EVENT_ID_NAVI_TO_BUY = 20007; //跳转到购买
    public static final int EVENT_ID_NAVI_TO_BUY_SECKILL = 20008; //跳转到秒杀购买
    public static final int EVENT_ID_REQUEST_ADD_TO_CART = 20009; //请求加入购物车
    public static final int EVENT_ID_REQUEST_ADD_TO_CART_MARKET = 20010; //请求加入购物车-集市端
    public static final int EVENT_ID_ADD_TO_CART_SUCCESS = 20011; //请求加入购物车成功
    public static final int EVENT_ID_ADD_TO_CART_FAILED = 20012;
    public static final int EVENT_ID_CHAT_WANGXIN = 20013;

    public static final int EVENT_ID_POP_BIG_GALLERY = 20014; //弹出大图浏览层
    public static final int EVENT_ID_QUERY_SKU_CHOICE = 20015; //查询SKU选择
    public static final int EVENT_ID_NAVI_TO_HOT_SECKILL = 20016; //跳转到热点秒杀购买
    public static final int EVENT_ID_SHOW_MAIN_PAGE = 20017; //显示MainPage
    public static final int EVENT_ID_HIDE_MAIN_PAGE = 20018; //隐藏MainPage
    public static final int EVENT_ID_USER_TRACK = 20019; //UT打点
    /**
     * Declared before 20020; only the value matters, not the position.
     */
    public static final int EVENT_ID_EXPOSURE_TRACK = 20021; // 曝光打点
    public static final int EVENT_ID_OPEN_COUPON_VIEW = 20020;//打开领券页面
    public static final int EVENT_ID_OPEN_SHOP_PROMOTION = 20022;//打开店铺促销页
    public static final int EVENT_ID_GET_COMMON_TRACK_ARGS = 20023;
    public static final int EVENT_ID_SAVE_BIG_IMAGE = 20024; // 保存大图
    public static final int EVENT_ID_OPEN_SERVICE = 20025; //打开服务页面
    /**
     * Numerically belongs with 20102 to 20105 further down, not with the 200xx run around it;
     * 20107 below likewise.
     */
    public static final int EVENT_ID_FRAGMENT_OPEN = 20106;
    public static final int EVENT_ID_HAS_CLOSED_BIG_GALLERY = 20107; //大图浏览层已关闭
    public static final int EVENT_ID_ON_ACTIVITY_START = 20026;//activity onStart
    public static final int EVENT_ID_ON_ACTIVITY_RESUME = 20027;//activity onResume
    public static final int EVENT_ID_ON_ACTIVITY_PAUSE = 20028;//activity onPause
    public static final int EVENT_ID_ON_ACTIVITY_STOP = 20029;//activity onStop
    public static final int EVENT_ID_OPEN_COUPON_INFO = 20030;//打开优惠券页面
    public static final int EVENT_ID_OPEN_TAX_DESC = 20031;//打开税费说明页面
    public static final int EVENT_ID_COUPON_LOAD_EVENT = 20032;//优惠券内容载入
    public static final int EVENT_ID_OPEN_PRODUCT_PARAMS = 20033; // 打开产品参数页
    public static final int EVENT_ID_CONTAINER_LOCATOR = 20034;

    public static final int EVENT_ID_POP_MULTI_MEDIA = 20035; //查看大图多媒体(视频)弹层
    public static final int EVENT_ID_POP_MULTI_MEDIA_BY_GALLERY_INSTANCE = 20036; //查看大图多媒体(视频)弹层-通过图集实例对象
    public static final int EVENT_ID_SHOW_TOAST = 20037; //显示toast
    public static final int EVENT_ID_GRANT_PERMISSION = 20038; //授权
    public static final int EVENT_ID_DINAMIC_TAP = 20039; //动态模板点击
    public static final int EVENT_ID_OPEN_POPLAYER = 20040; //打开Poplayer
    public static final int EVENT_ID_OPEN_ENDORSEMENT = 20041; //打开背书页面
    public static final int EVENT_ID_OPEN_TMALL_APP = 20042; //打开天猫App
    public static final int EVENT_ID_OPEN_GUARANTEE = 20043;//打开保障页面
    public static final int EVENT_ID_OPEN_RECOMMEND_FLOAT = 20044;//打开推荐信息浮层
    public static final int EVENT_ID_OPEN_AREA_PICKER_FLOAT = 20045;//打开区域选择浮层
    public static final int EVENT_ID_OPEN_REDPACKET = 20046;//打开红包页面

    public static final int EVENT_ID_OPEN_COMMON_FLOAT = 20047; // 打开通用浮层

    // 关闭大图浏览界面
    public static final int EVENT_ID_CLOSE_BIG_GALLERY = 20102;
    // 大图页长按图片
    public static final int EVENT_ID_LONG_TOUCH_IMAGE = 20103;
    // 全屏显示商品图文描述
    public static final int EVENT_ID_OPEN_FULL_DESC = 20104;
    // 点击视频区域
    public static final int EVENT_ID_OVER_VIDEO_AREA = 20105;

    /**
     * 20303 and 20304 are the only ids in the 203xx block.
     */
    public static final int EVENT_ID_FAV_STATUS_CHANGE = 20303;// 收藏状态改变事件
    public static final int EVENT_ID_DO_FAV = 20304;//收藏事件触发

    public static final int EVENT_ID_OPEN_SHOP = 20601;

    /**
     * Outside every block: the only id below 20000 besides the sentinel.
     */
    public static final int EVENT_ID_PARAMS_TO_PURCHASE = 9999;

    public static final int EVENT_ID_COMMON_OPENURL = 20001; // 通用的跳转事件


    //详情页底部页面
    public static final int EVENT_ID_LOAD_BOTTOM_PAGE = 20901;
    /**
     * Values run 20901 to 20905 but are declared out of order; 20906, declared near the end among
     * SKU ids, completes the block.
     */
    public static final int EVENT_ID_RESET_BOTTOM_PAGE = 20902;
    public static final int EVENT_ID_BOTTOM_PAGE_IDLE = 20905;
    public static final int EVENT_ID_BOTTOM_PAGE_DRAGGING = 20904;
    public static final int EVENT_ID_TRACK_BOTTOM_PAGE = 20903;

    public static final int EVENT_ID_HOT_BUY = 21001;
    /**
     * Not final, unlike the rest: these three can be reassigned at runtime and, not being
     * constants, cannot be used as switch case labels.
     */
    public static int EVENT_ID_EXTRA_1 = 21101;
    public static int EVENT_ID_EXTRA_2 = 21102;
    public static int EVENT_ID_EXTRA_3 = 21103;


    public static final int EVENT_ID_SHOW_WANGWANG_TIP = 20607;//旺旺图标气泡提示
    public static final int EVENT_ID_WANGWANG_ANIMATION = 20608;//旺旺图标动画
    public static final int EVENT_ID_BOTTOM_BAR_ADDCART_CLICKED = 20604;//底部操作栏点击加入购物车
    public static final int EVENT_ID_BOTTOM_BAR_BUY_CLICKED = 20605;//底部操作栏点击立即购买
    public static final int EVENT_ID_BOTTOM_BAR_DONATE_CLICKED = 20609;//底部操作栏点击捐赠
    public static final int EVENT_ID_ISV_CUSTOM = 20606;// 底部操作栏ISV功能点按钮

    /**
     * These three and 26500 further down are spaced 500 apart.
     */
    public static final int EVENT_ID_TB_APP_EVENT = 25000;
    public static final int EVENT_ID_TM_APP_EVENT = 25500;
    public static final int EVENT_ID_JHS_APP_EVENT = 26000;


    public static final int EVENT_ID_SHARE = 20201;// 分享事件
    public static final int EVENT_ID_TITLE_LONG_CLICK = 20202;// 长按标题事件
    public static final int EVENT_ID_MODIFY_PRICE = 20203;//修改价格
    // 以下三个事件共用同一ID
    public static final int EVENT_ID_YXG_OPEN_SKU = 28500;// 打开sku事件
    /**
     * Because the value equals EVENT_ID_YXG_OPEN_SKU and EVENT_ID_PROMOTION_EVENT, getEventId on a
     * DetailEvent returns 28500 for all three; any distinction has to come from something other
     * than the id, such as params.
     */
    public static final int EVENT_ID_VIEW_LIFECYCLE_EVENT = 28500; // 生命周期事件
    public static final int EVENT_ID_PROMOTION_EVENT = 28500; // 营销事件

    public static final int EVENT_ID_OPEN_SKU = 20401;
    public static final int EVENT_ID_VIEW_ITEM_COMMENT = 20501;
    public static final int EVENT_ID_VIEW_ITEM_COMMENT_TAG = 20502;
    public static final int EVENT_ID_OPEN_INTER_SIZING_CHART = 20801;// 打开国际尺码表

    public static final int EVENT_ID_CT_APP_EVENT = 26500;
    public static final int EVENT_ID_GO_BACK = 20002;// 返回事件触发

    public static final int EVENT_ID_REMIND_JHS_WAITING = 20702;// 聚划算等待提醒
    public static final int EVENT_ID_REQUEST_JOIN_JHS = 20703;// 参加聚划算

    /**
     * 20701 to 20703 form the whole 207xx block, declared as 20702, 20703, then 20701.
     */
    public static final int EVENT_ID_UPDATE_JHS_WAITING_BOTTOM_BAR = 20701;// 更新聚划算等待底部栏
    // 视频相关事件
    public static final int EVENT_ID_VIDEO_EVENT = 28000; // 视频事件基础ID
    /**
     * Same value as EVENT_ID_VIDEO_EVENT above, so the two names are interchangeable; the video
     * block then runs without gaps to 28013.
     */
    public static final int EVENT_ID_SHOW_MIN_VIDEO = 28000; //显示迷你窗
    public static final int EVENT_ID_CLOSE_MIN_VIDEO = 28001; //关闭迷你窗
    public static final int EVENT_ID_MIN_VIDEO_EXIST = 28002; //迷你窗是否存在？
    public static final int EVENT_ID_RESTORE_MIN_VIDEO = 28003; //恢复迷你窗
    public static final int EVENT_ID_DESC_VIDEO_ONRESUME = 28004;//描述页视频 resume
    public static final int EVENT_ID_DESC_VIDEO_ONPAUSE = 28005;//描述页视频 pause
    public static final int EVENT_ID_DESC_VIDEO_ONDESTROY = 28006; //描述页视频 destroy
    public static final int EVENT_ID_PAUSE_ALL_VIDEOS = 28007;//暂停所有视频
    public static final int EVENT_ID_RESTART_ALL_VIDEOS = 28008;//重新开播所有视频
    public static final int EVENT_ID_PAUSE_OTHER_VIDEOS = 28009;//暂停其他视频
    public static final int EVENT_ID_VIDEO_IN_POP_DIALOG = 28010;//视频进入弹窗
    public static final int EVENT_ID_VIDEO_EXIT_POP_DIALOG = 28011; // 视频退出弹窗
    public static final int EVENT_ID_POP_GALLERT_FROM_BAR = 28012;
    public static final int EVENT_ID_CLOSE_MIN_VIDEO_COMPLETE = 28013; //关闭迷你窗结束
    /**
     * The 299xx ids from 29902 to 29916 are each used once but are declared out of order and
     * interleaved with 20403 and the 27xxx ids.
     */
    public static final int EVENT_ID_CREATE_FULL_DESC = 29906; // 创建完整描述
    public static final int EVENT_ID_NOTIFY_CHECK_REMIND = 29907;
    public static final int EVENT_ID_CHECK_REMIND = 29905;
    public static final int EVENT_ID_SET_REMIND = 29904;
    public static final int EVENT_ID_PLAY_VIDEO = 29909;
    public static final int EVENT_ID_UPDATE_RECOMMEND = 29908;
    /**
     * Sits with 20401 and 20402 in the 204xx block; SKU_CHANGE at the end of the class is 20402.
     */
    public static final int EVENT_ID_UPDATE_ITEM_ID = 20403;
    /**
     * 27000 to 27002 make up the whole 27xxx block.
     */
    public static final int EVENT_ID_OCR_EVENT = 27000;
    public static final int EVENT_ID_OCR_GET_RESULT_EVENT = 27001;
    public static final int EVENT_ID_OCR_GET_MANAGER_EVENT = 27002;
    public static final int EVENT_ID_OPEN_SIZING_CHART = 29903; // 打开尺码表
    public static final int EVENT_ID_OPEN_MINI_DETAIL = 29902; // 打开Mini详情
    public static final int EVENT_ID_OPEN_TB_SIZE_CHART = 29911;   // 打开尺码表
    public static final int EVENT_ID_OPEN_CONTRACT_PHONE = 29912; // 打开合约机
    public static final int EVENT_ID_OPEN_PURCHASE_LIMIT = 29913; // 打开限购说明
    public static final int EVENT_ID_CLOSE_TB_SIZE_CHART = 29910;    //关闭尺码表
    public static final int EVENT_ID_OPEN_JUHUASAN_COUPON = 29914;  // 打开聚划算优惠信息
    public static final int EVENT_ID_OPEN_PHONE_NUMBER_SALE = 29915; // 打开选号活动页
    public static final int EVENT_ID_GET_PANORAMA_INFO = 29916;//获取全景图片的信息
    public static final int EVENT_ID_SKU_CHECK_PROPVALUE = 20906;
    public static final int EVENT_ID_SKU_CHANGE = 20402;
    // 事件名到事件ID的映射
    private static HashMap<String, Integer> EVENT_NAME_MAP = new HashMap<String, Integer>();

    static {
        // Only two names are registered, mapping to 29912 and 29915; looking up any other string
        // in the HashMap returns null, and a repeated put of a name would overwrite its id.
        EVENT_NAME_MAP.put("open_contract_phone_page", EVENT_ID_OPEN_CONTRACT_PHONE);
        EVENT_NAME_MAP.put("open_phone_number_sale_page", EVENT_ID_OPEN_PHONE_NUMBER_SALE);
    }
}
