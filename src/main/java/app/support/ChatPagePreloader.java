/*
 * Starts two preloads for a chat page under the "im_bc" channel and the current identifier:
 * input-menu data and chat background config.
 */
package app.support;

import android.os.Bundle;

import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;

public class ChatPagePreloader {

    /**
     * The menu query key comes from the bundle's targetId and source, both null without a bundle,
     * while the background uses the targetId argument, so the two ids can differ.
     */
    public static void preloadChatPage(String targetId, Bundle bundle){
        String source = null;
        String bundleTargetId;
        if(bundle != null) {
            source = bundle.getString("source");
            bundleTargetId = bundle.getString("targetId");
        } else {
            bundleTargetId = null;
        }
        /**初始化自助面板配置信息以及接口数据*/
        MPInputMenuManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(), "im_bc", InputMenuUtil.getQueryKey(bundleTargetId, source));
        /**初始化背景config配置*/
        MPChatBackgroundManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(),"im_bc",targetId);

    }

}
