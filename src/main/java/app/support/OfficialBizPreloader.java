/*
 * Warms the image cache for an official account's chat page, using an Intent's bizType and
 * targetId extras. The conversation is looked up in the conversation cache. The header background,
 * blurred and shrunk unless config turns blur off, and the logo are fetched from the view map's
 * profileExt. On a worker thread the marketingArea ext JSON is parsed and each child's thumbnail
 * is fetched. Each fetch only logs its result; nothing is returned or stored here.
 */
package app.support;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class OfficialBizPreloader {
    /**
     * Needs a non-null intent; missing extras, bizType or targetId ends the call without work.
     */
    public static void preloadOfficialBizImages(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        String bizType = extras.getString("bizType");
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        String ccode = extras.getString("targetId");
        if (TextUtils.isEmpty(ccode)) {
            return;
        }

        final ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(ccode), bizType, "PU");
        Conversation conversation = ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier()).getConversation(conversationIdentifier);
        // Only a conversation already in the cache is used; a miss, or one without a view map,
        // returns before any fetch.
        if (conversation == null || conversation.getViewMap() == null) {
            return;
        }
        // profileExt is read as a raw Map whose headPic and logo entries are cast to String.
        Map map = (Map) conversation.getViewMap().get("profileExt");
        if (map != null) {
            String backgroundUrl = (String) map.get("headPic");
            if (!TextUtils.isEmpty(backgroundUrl)) {
                // Blur stays on unless the "tb_msg_account" config key
                // closeHeaderBackgroundBlurEffect is "1"; the default "0" keeps it on.
                boolean disableBlurEffect = "1".equals(OrangeConfig.getInstance().getConfig("tb_msg_account", "closeHeaderBackgroundBlurEffect", "0"));
                // The processor gets 25 when blur is on and 0 when it is off.
                com.taobao.phenix.compat.effects.a_2 processor = (new com.taobao.phenix.compat.effects.a_2(Env.getApplication(),
                        disableBlurEffect ? 0 : 25));
                // With blur the limits are halved by a right shift: if 240dp is 720px, max height
                // is 360 instead of 720.
                int maxHeight = disableBlurEffect ? DensityUtil.dip2px(Env.getApplication(), 240.0F) : (DensityUtil.dip2px(Env.getApplication(), 240.0F) >> 1);
                // The width limit is the screen width, halved the same way when blur is on, e.g.
                // 1080px becomes 540.
                int maxWidth = disableBlurEffect ? DensityUtil.getScreenWidth(Env.getApplication()) : (DensityUtil.getScreenWidth(Env.getApplication()) >> 1);

                // Both listeners only log and return false; the success log is written only in
                // debug builds.
                com.taobao.phenix.intf.b.h().a(backgroundUrl).bitmapProcessors(processor).limitSize(null, maxWidth, maxHeight).succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleSuccess((ImageSuccessEvent) event);
                    }

                    public boolean handleSuccess(ImageSuccessEvent successEvent) {
                        if (Env.isDebug()) {
                            MessageLog.e("OfficialBizDataPreload", "消息号背景预加载恢复成功！url=" + successEvent.getUrl() + ", 是否从内存加载=" + successEvent.isFromMemoryCache() + ", 是否从磁盘缓存加载=" +
                                    successEvent.isFromDiskCache() + ", 宽=" + successEvent.getDrawable().getBitmap().getWidth() + ", 高=" + successEvent.getDrawable().getBitmap().getHeight());
                        }
                        return false;
                    }
                }).failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleFailure((ImageFailEvent) event);
                    }

                    public boolean handleFailure(ImageFailEvent failEvent) {
                        MessageLog.e("OfficialBizDataPreload", "消息号背景预加载恢复失败！url=" + failEvent.getUrl());
                        return false;
                    }
                }).fetch();
            }

            // The logo is fetched whether or not a background URL was present.
            String logoUrl = (String) map.get("logo");
            if (!TextUtils.isEmpty(logoUrl)) {
                // The logo is limited to a 48dp square, e.g. 144px at a density of 3.
                int size = DensityUtil.dip2px(Env.getApplication(), 48.0F);

                com.taobao.phenix.intf.b.h().a(logoUrl).limitSize(null, size, size).succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleSuccess((ImageSuccessEvent) event);
                    }

                    public boolean handleSuccess(ImageSuccessEvent successEvent) {
                        if (Env.isDebug()) {
                            MessageLog.e("OfficialBizDataPreload", "消息号头像预加载恢复成功！url=" + successEvent.getUrl() + ", 是否从内存加载=" + successEvent.isFromMemoryCache() + ", 是否从磁盘缓存加载=" +
                                    successEvent.isFromDiskCache() + ", 宽=" + successEvent.getDrawable().getBitmap().getWidth() + ", 高=" + successEvent.getDrawable().getBitmap().getHeight());
                        }
                        return false;
                    }
                }).failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleFailure((ImageFailEvent) event);
                    }

                    public boolean handleFailure(ImageFailEvent failEvent) {
                        MessageLog.e("OfficialBizDataPreload", "消息号头像预加载恢复失败！url=" + failEvent.getUrl());
                        return false;
                    }
                }).fetch();
            }
        }
        // Marketing icons are handled even when profileExt is missing, since the conversation is
        // non-null at this point.
        if(conversation.getExt() != null ){
            String marketingArea = (String)conversation.getExt().get("marketingArea");
            if(!TextUtils.isEmpty(marketingArea)){
                // JSON parsing and the icon fetches run on the thread pool rather than the
                // caller's thread; marketingArea is captured as an effectively final local.
                ThreadPoolManager.getInstance().doAsyncRun(new  BaseRunnable(){
                    @Override
                    public void execute(){
                        JSONObject jsob = JSON.parseObject(marketingArea);
                        // proxyData holds JSON as a string, so it is parsed a second time; a
                        // missing value yields null and ends the task.
                        jsob = JSON.parseObject(jsob.getString("proxyData"));
                        if(jsob == null){
                            return;
                        }
                        // The path read is proxyData, then data, then children, then each child's
                        // data and thumbnail; a missing data object ends the task.
                        jsob = jsob.getJSONObject("data");
                        if(jsob == null){
                            return;
                        }
                        JSONArray icons = jsob.getJSONArray("children");
                        String iconUrl = null;
                        if(icons != null && icons.size()>0){
                            // Each child is handled on its own, so one without a data object is
                            // skipped and the loop goes on to the next.
                            for(int i=0;i<icons.size();i++){
                                jsob = icons.getJSONObject(i);
                                jsob = jsob.getJSONObject("data");
                                if(jsob == null){
                                    continue;
                                }
                                iconUrl = jsob.getString("thumbnail");
                                // Each non-empty thumbnail gets its own fetch with no size limit,
                                // unlike the background and logo.
                                if(!TextUtils.isEmpty(iconUrl)){
                                    com.taobao.phenix.intf.b.h().a(iconUrl).succListener(new ImageEventListener() {
                                        @Override
                                        public boolean onHappen(ImageEvent event) {
                                            return handleSuccess((ImageSuccessEvent) event);
                                        }

                                        public boolean handleSuccess(ImageSuccessEvent successEvent) {
                                            if (Env.isDebug()) {

                                                MessageLog.e("BaseRunnable", "营销组件预加载恢复成功！url=" + successEvent.getUrl() + ", 是否从内存加载=" + successEvent.isFromMemoryCache() + ", 是否从磁盘缓存加载=" +
                                                        successEvent.isFromDiskCache() + ", 宽=" + successEvent.getDrawable().getBitmap().getWidth() + ", 高=" + successEvent.getDrawable().getBitmap().getHeight());

                                            }
                                            return false;
                                        }
                                    }).failListener(new ImageEventListener() {
                                        @Override
                                        public boolean onHappen(ImageEvent event) {
                                            return handleFailure((ImageFailEvent) event);
                                        }

                                        public boolean handleFailure(ImageFailEvent failEvent) {

                                            MessageLog.e("BaseRunnable", "营销组件预加载恢复失败！url=" + failEvent.getUrl());
                                            return false;
                                        }
                                    }).fetch();
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
