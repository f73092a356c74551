/*
 * Fills shared static registries when initialize is called through the Initializer interface. Two
 * lists of activity class names go to UrlFilter, one through allowUrl and one through blockUrl,
 * and a percent-encoded address fragment goes through addKeyword. Three groups of on-screen
 * phrases are appended to the FEATURE_TEXTS, SERVER_ERROR_TEXTS and NORMAL_TEXTS collections of
 * MonitorTexts. The class holds no state of its own, so every effect lands in those static
 * registries.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

public class ConfigPreloader implements Initializer {
    /**
     * Same forwarding hook as in the other helpers here: while non-null, each method dispatches to
     * it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void initialize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // The steps run in this fixed order, so names present in both activity lists reach
        // allowUrl before blockUrl. Nothing guards against repeat calls, so a second initialize
        // passes every entry again.
        addStartupActivities();
        addFullscreenActivities();
        addWebUrls();
        addLoadingTexts();
        addErrorTexts();
        addNormalTexts();
    }

    private void addStartupActivities() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Fully qualified activity class names kept as plain strings; no class is loaded or
        // checked here, and each string goes to UrlFilter exactly as written.
        String[] activities = {
                // home.android
                "com.taobao.tao.welcome.Welcome",
                "com.taobao.bootimage.activity.BootImageActivity",
                "com.taobao.detail.rate.RateViewPagerActivity",
                "com.taobao.runtimepermission.PermissionActivity",
                "com.taobao.taolive.sdk.permisson.PermissionActivity",
                "com.taobao.pink.feedback.PermissionActivity",
                "scancode.history.activity.ScanHistoryActivity",

                // chatting
                "com.taobao.message.activity.LiteChatActivity",
                "com.taobao.message.activity.ChatActivity",

                // 收藏夹
                "com.taobao.favorites.components.category.offerout.FavCategoryPopupActivity",
                // 指纹认证
                "com.alipay.mobile.verifyidentity.module.fingerprint.FingerprintCheckActivity",


                //刷脸认证
                "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
                //华为推送
                "com.huawei.hms.activity.BridgeActivity",
                //支付
                "com.alipay.android.msp.ui.views.MspContainerActivity"
        };
        for (String item : activities) {
            UrlFilter.allowUrl(item);
        }
    }

    private void addFullscreenActivities() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // The payment container and the authmanager face authentication entries also appear in the
        // startup list, so those exact strings are passed to both allowUrl and blockUrl.
        String[] activities = {
                //支付
                "com.alipay.android.msp.ui.views.MspContainerActivity",
                //聊天界面 - 图片预览
                "com.taobao.message.uibiz.mediaviewer.imagedetail.SwipePopActivity",
                "com.taobao.browser.fragment.FragmentContainerActivity",
                // 活体认证页
                "com.alibaba.security.biometrics.face.auth.FaceLivenessActivity",
                // search
                "com.taobao.search.sf.MainSearchResultActivity",
                // 评论大图页面
                "com.taobao.detail.rate.ImageViewActivity",
                // 头像页
                "com.taobao.message.weex.ShowHeadIconActivity",

                // 短视频剪辑
                "com.taobao.taopai.business.TPMergeVideoActivity",
                "com.taobao.ugc.activity.UGCPreviewActivity",

                // 搜索入口
                "com.taobao.search.searchdoor.SearchDoorActivity",

                // 相机页面
                "com.taobao.browser.jsbridge.ui.CameraActivity",
                "com.taobao.taopai.business.image.preview.ImagePreviewActivity",
                //刷脸认证
                "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",

                // 短视频预览页面
                "com.taobao.taopai.business.SocialVideoPreviewActivityV2",

                //淘宝直播
                "com.taobao.taolive.room.TaoLiveVideoActivity",

                // 视频播放页
                "com.taobao.android.interactive.timeline.VideoListActivity",
                // 拍立淘搜索结果页
                "com.etao.feimagesearch.IrpActivity",
                "com.taobao.browser.Activity.VideoPlayerActivity",

                // 短视频预览页面
                "com.taobao.taopai.business.SocialVideoPreviewActivity",

                // 刷脸页面
                "com.alipay.android.phone.seauthenticator.iotauth.face.FaceAuthActivity",

                // 视频详情页
                "com.taobao.message.uibiz.mediaviewer.imagedetail.MpVideoDetailActivity",

                "com.etao.feimagesearch.FEISAlbumActivity",

                // 大图浏览页
                "com.alibaba.android.immersion.activity.IHomeImageViewerActivity",

                "com.taobao.homeai.activity.NewLoginWelcomeActivity",
                "com.taobao.homeai.activity.AlipaySSOResultActivity"
        };

        // Each name goes to blockUrl in array order; unlike the startup list, these entries are
        // never passed to allowUrl by this class unless they appear there as well.
        for (String item : activities) {
            UrlFilter.blockUrl(item);
        }
    }

    // URL编码后的网页地址关键字
    private void addWebUrls() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        // The entry stays percent-encoded, with %3A for a colon and %2F for a slash, and is handed
        // to addKeyword unchanged; nothing here decodes it.
        String[] webUrls = {
                "https%3A%2F%2Fmarket.m.taobao.com%2Fapp%2Ftb-source-app%2Fshopact%2Fpages%2Findex"
        };
        for (String item : webUrls) {
            UrlFilter.addKeyword(item);
        }
    }


    private void addLoadingTexts() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }
        // Some entries differ only in punctuation, such as three ASCII dots against a single
        // ellipsis character or an ASCII comma against a full-width one, so each variant is its
        // own entry.
        String[] loadingTexts = {
                "正在努力加载",
                "链接中",
                "载入中",
                "载入中...",
                "载入中…",
                "加载中",
                "loading",
                "小聚正在加载中",
                "页面加载中,请稍候",
                "页面加载中，请稍候",
                "点击重试",
                "点击抢救"
        };
        for (String item : loadingTexts) {
            // Appended to FEATURE_TEXTS in array order, alongside the retry prompts listed in the
            // same array.
            MonitorTexts.FEATURE_TEXTS.add(item);
        }
    }

    private void addErrorTexts() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f.()V", new Object[]{this});
            return;
        }
        // One phrase appears twice in this array, so add receives it twice; whether a second copy
        // is kept depends on the collection type of SERVER_ERROR_TEXTS.
        String[] errorTexts = {
                "加载失败",
                "网络竟然崩溃了",
                "网络竟然出错了",
                "服务竟然出错了",
                "未连接",
                "网页无法打开",
                "服务即将恢复",
                "数据请求出错啦",
                "服务器开小差了",
                "网络出错了",
                "网页无法打开",
                "视频加载失败",
                "吊打程序员中",
                "前方拥挤，亲稍等再试试",
                "数据加载失败",
                "未连接到互联网"
        };
        for (String item : errorTexts) {
            MonitorTexts.SERVER_ERROR_TEXTS.add(item);
        }
    }

    private void addNormalTexts() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("g.()V", new Object[]{this});
            return;
        }
        String[] normalTexts = {
                "支付成功",
                "没有查询到物流信息",
                "竟然一个脚印都没有留下",
                "竟然一条消息都没有",
                "请输入支付密码",
                "付款成功",
                "热门搜索",
                "店铺不存在或者店铺已关闭",
                "一个地址也没有",
                "暂无历史记录"
        };
        for (String item : normalTexts) {
            // Success and empty-state phrases go to NORMAL_TEXTS, kept apart from the loading and
            // error groups filled by the two previous steps.
            MonitorTexts.NORMAL_TEXTS.add(item);
        }
    }
}
