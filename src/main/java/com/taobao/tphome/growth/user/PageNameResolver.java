/*
 * Maps an activity class name or page URL to a readable page label for flow tracking, and flags
 * activities that tracking should skip. getPageName runs ordered substring checks and returns the
 * first hit, keeping web URLs and unmatched names unchanged. isWhitelisted builds its list lazily
 * on first use.
 */
package com.taobao.tphome.growth.user;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageNameResolver {

    public static transient volatile IpChange $ipChange;
    /**
     * Fully qualified activity names skipped by tracking; null until the first isWhitelisted call
     * fills it.
     */
    public static List<String> activityWhitelist;
    public static Map<String, String> pageNames;

    private static void initWhitelist() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
            return;
        }
        activityWhitelist = new ArrayList<>();
        activityWhitelist.add("com.taobao.tao.welcome.Welcome");
        activityWhitelist.add("com.taobao.homeai.message.ui.entry.AdviserPreEntryActivity");
        activityWhitelist.add("com.taobao.tphome.growth.link.GoHomeActivity");
        activityWhitelist.add("com.taobao.homeai.permission.PermissionActivity");
        activityWhitelist.add("com.taobao.homeai.message.util.FakeActivity");
        activityWhitelist.add("com.taobao.runtimepermission.PermissionActivity");
        activityWhitelist.add("com.taobao.homeai.browser.ext.FragmentContainerActivity");
    }


    /**
     * Exact match on the whole string, so partial names and URLs never match.
     */
    public static boolean isWhitelisted(String activityName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{activityName})).booleanValue();
        }
        if (activityWhitelist == null) {
            initWhitelist();
        }
        return activityWhitelist.contains(activityName);
    }


    /**
     * activityName must be non-null, since each check calls contains on it.
     */
    public static String getPageName(String activityName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("b.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{activityName});
        } else if (activityName.contains("tp-article-detail")) {
            return "文章详情";
        } else {
            if (activityName.contains("ihome-scu-3dplayer")) {
                return "3D户型";
            } else if (activityName.contains("caseDetail")) {
                return "装修案例";
            } else if (activityName.contains("long-detail")) {
                return "长图文";
            } else if (activityName.contains("2021jan")) {
                return "生活研究室国家馆";
            } else if (activityName.contains("homebudget")) {
                return "装修报价";
            } else if (activityName.contains("message-notifications")) {
                return "系统通知";
            } else if (activityName.contains("advisor-introduce")) {
                return "顾问介绍";
            } else if (activityName.contains("tpcontentfeeds/pages/index.html")) {
                return "内容无尽流";
            } else if (activityName.contains("deco/tp-astore-store/pages/storedetail/index.html")) {
                return "装修公司";
            } else if (activityName.contains("deco/tp-frontend-rax-mpa/storelist.html")) {
                return "装修门店列表";
            } else if (activityName.contains("deco/tp-astore-store/pages/storedetail/index.html")) {
                return "装修门店商品列表";
            } else if (activityName.contains("homeai-fe/tphome-app/tangpingpick.html")) {
                return "躺平严选商家";
            } else if (activityName.contains("meit8")) {
                return "生活研究室美图";
            } else if (activityName.contains("inspiration-from-gallery")) {
                return "灵感美图";
            } else if (activityName.contains("tpjhome/home.html")) {
                return "我的家";
            } else if (activityName.contains("Trp68R2y7xpNwDm4akTB")) {
                return "免费设计";
            } else if (activityName.contains("advisor-introduce")) {
                return "顾问主页";
            } else if (activityName.contains("m-place-map/index.html")) {
                return "店铺地图";
            } else if (activityName.contains("scenego-v1/web")) {
                return "vr逛店";
            } else if (activityName.contains("olist/index.html")) {
                return "订单列表";
            } else if (activityName.contains("tmall/dailygroup/1318/upr")) {
                return "我的卡券";
            } else if (activityName.contains("tp-miniapp-webpage/pages/MyDecoration/index.html")) {
                return "装修服务记录";
            } else if (activityName.contains("topping-common-weex/pages/pages_DesignService_Detail")) {
                return "咨询记录";
            } else if (activityName.contains("receiver-address-weex/pages/v5-list")) {
                return "我的收货地址";
            } else if (activityName.contains("/feedback/detail.html")) {
                return "我要反馈";
            } else if (activityName.contains("homestyler/tphome/pages/sign-off")) {
                return "账号与安全";
            } else if (activityName.contains("msd/m-privacy-center/index.html")) {
                return "隐私设置";
            } else if (activityName.contains("legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao202101191025_15017.html")) {
                return "躺平平台用户协议";
            } else if (activityName.contains("legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao202101191412_38358.html")) {
                return "躺平隐私政策";
            } else if (activityName.contains("legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao201805231731_83368.html")) {
                return "用户授权协议";
            } else if (activityName.contains("ihomeshop/tphome/drRimNjDpDa3kHSC5xcQ")) {
                return "躺平管家介绍";
            } else if (activityName.contains("WXActivity")) {
                return activityName;
            } else if (activityName.contains("http:")) {
                return activityName;
            } else if (activityName.contains("https:")) {
                return activityName;
            } else {
                // Class names are matched on the part after the last dot; a name with no dot, or
                // whose only dot is at position 0, skips these checks and is returned as given.
                int classNameIndex = activityName.lastIndexOf(".");
                if (classNameIndex > 0) {
                    String simpleName = activityName.substring(classNameIndex + 1);
                    // contains, not equals, so any simple name holding the fragment matches, e.g.
                    // one that merely ends with it.
                    if (simpleName.contains("AceTinyViewActivity")) {
                        return "设计我家";
                    } else if (simpleName.contains("MainActivity")) {
                        return "首页";
                    } else if (simpleName.contains("TpHomeSearchActivity")) {
                        return "搜索";
                    } else if (simpleName.contains("VideoUGCFeedsActivity")) {
                        return "视频沉浸式";
                    } else if (simpleName.contains("AdviserChatActivity")) {
                        return "顾问聊天";
                    } else if (simpleName.contains("TPHCartActivity")) {
                        return "购物车";
                    } else if (simpleName.contains("ChatActivity")) {
                        return "商家聊天";
                    } else if (simpleName.contains("DetailActivity")) {
                        return "商品详情";
                    } else if (simpleName.contains("IHomeLoginActivity")) {
                        return "登录";
                    } else if (simpleName.contains("TPHCollectionActivity")) {
                        return "我的收藏";
                    } else if (simpleName.contains("TPHSettingsActivity")) {
                        return "设置";
                    } else if (simpleName.contains("AboutUsActivity")) {
                        return "关于我们";
                    } else if (simpleName.contains("NoviceGuideActivity")) {
                        return "用户向导";
                    } else if (activityName.contains("com.ali.user.mobile.login.ui.UserLoginActivity")) {
                        return "手机登录";
                    } else if (activityName.contains("com.taobao.homeai.activity.AlipaySSOResultActivity")) {
                        return "授权登录";
                    } else if (activityName.contains("com.alibaba.security.biometrics.activity.ALBiometricsActivity")) {
                        return "实人认证";
                    } else if (activityName.contains("com.taobao.taobao.weibo.WeiboShareActivity")) {
                        return "微博分享";
                    }

                }
                // Unmatched class names keep the full string as their page name.
                return activityName;
            }

        }
    }
}
