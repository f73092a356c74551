/*
 * Keeps a per-user whitelist of shops that decides which B-side conversations and messages the
 * message UI shows. Entries come from a cached file, from an Orange config value when forced on,
 * and from an Mtop fetch that replaces the main list and rewrites the cache. Shops added at
 * runtime go to a second list and are posted to the server. filterConversation and filterMessage
 * look a key up in both lists, and when filterByAddTime is on they hide items sent before the
 * entry's addTime. A StateHub "bc_whitelist" event forces a refetch and then asks ImManager to
 * re-list conversations.
 */
package com.taobao.homeai.message.engine.extension.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.homeai.message.engine.extension.biz.request.BCWhiteListMtopRequest;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteRequest;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteResponse;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoTphomeCatterySysconfigQueryRequest;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.login4android.Login;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.orange.OrangeConfig;
import com.taobao.persistentstore.PersistentStore;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.timestamp.TimeStampManager;
import com.taobao.tao.util.TaoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import app.support.ForegroundTracker;
import app.support.StateListener;

/**
 * One shared instance, reached through getInstance; StateHub updates arrive through onStateUpdate.
 */
public class BCWhiteListManager implements StateListener,ForegroundTracker.TaskSwitchObserver{

    /**
     * Main list, replaced wholesale by loadFromCache and by a successful fetch, and appended to by
     * loadWhiteList. It is volatile so readers see a new reference, and each replacement is
     * wrapped with Collections.synchronizedList.
     */
    private volatile List<ShopWhite> whiteList;
    /**
     * Shops added through addWhiteShop. A fetch never replaces this list, so its entries keep
     * matching until clear empties it.
     */
    private volatile List<ShopWhite> addedWhiteList;

    /**
     * Set only after a fetch returns a parsed list; refresh, clear and a StateHub update reset it.
     */
    private volatile boolean whiteListLoaded;
    /**
     * True while a fetch is in flight. fetchWhiteList returns at once while it is set, and each
     * callback path resets it.
     */
    private volatile boolean requesting;
    /**
     * One entry. shopValue is matched exactly against a target id, display name or conversation
     * id. addTime is compared with send times and stays 0 when the source gives none, so with
     * non-negative send times such an entry hides nothing.
     */
    public static class ShopWhite{
        public String shopValue;
        public long addTime;

        private ShopWhite(){}
    }
    /**
     * Holder idiom: the instance is built when this nested class is first initialised, which
     * getInstance triggers.
     */
    public static class InstanceHolder{

        public static BCWhiteListManager instance = new BCWhiteListManager();
    }

    /**
     * Hooks are registered as soon as the instance exists; both lists start empty until
     * loadWhiteList or a fetch fills them.
     */
    private BCWhiteListManager(){
        whiteList = Collections.synchronizedList(new ArrayList<ShopWhite>());
        addedWhiteList = Collections.synchronizedList(new ArrayList<ShopWhite>());
        ForegroundTracker.getInstance(AppContext2.getApplication()).setObserver(this);
        // Events on the "bc_whitelist" topic of "pushEvent" reach onStateUpdate below.
        StateHubManager.getInstance().subscribe("pushEvent", "bc_whitelist", this);
    }

    /*
       * 获取单例
       */
    public static BCWhiteListManager getInstance(){
        return BCWhiteListManager.InstanceHolder.instance;
    }

    public boolean isWhiteListLoaded(){
        return this.whiteListLoaded;
    }

    /*
       * 刷新商家白名单
       */
    public void refresh(){
        // Resetting both flags means the next fetchWhiteList call is not skipped by a stale
        // in-flight flag and does not report completion early.
        this.whiteListLoaded = false;
        this.requesting = false;
        loadWhiteList();
        TimeStampManager.instance().getCurrentTimeStamp();
    }

    /**
     * 添加白名单
     */
    public void addWhiteShop(String shopname,long time){
        // The check covers both lists, so a shop that was already fetched or added is not posted
        // again.
        if( !isInWhiteList( shopname ) ){
            ShopWhite shopWhite = new ShopWhite();
            shopWhite.shopValue = shopname;
            shopWhite.addTime = time;
            // The shop is added locally first, so filters match it right away, before the server
            // call in appendToRemote answers.
            addedWhiteList.add( shopWhite );
            appendToRemote(shopWhite);
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "add bcwhite:" + shopname + ", add new to white", true);
        }else{
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"add bcwhite:" + shopname + ", has in white",true);
        }
    }

    /**
     * 清空
     */
    public void clear(){
        // Empties both lists in place; a fetch already in flight can still install a new main list
        // when it returns.
        this.whiteListLoaded =false;
        this.requesting = false;
        addedWhiteList.clear();
        whiteList.clear();
    }

    /**
     * 从缓存文件加载全量白名单
     */
    public void loadWhiteList(){
        // The cache replaces the main list only when the file holds at least one entry. After
        // that, Orange entries, if forced on, are appended to whichever list is current.
        loadFromCache();

        // The force switch must be the exact string "true". The list is read from
        // BCFilterWhiteList using the configured key field, and a value that parses to null adds
        // nothing.
        if("true".equals(OrangeConfig.getInstance().getConfig("mpm_container_switch","BCFilterWhiteListForceConfig","false"))) {
            String bcList = OrangeConfig.getInstance().getConfig("mpm_container_switch", "BCFilterWhiteList", "");
            List<ShopWhite> tmpList = parseWhiteList(bcList,MsgConfigs.BCWhiteConfig.whiteKeyField);
            if( tmpList != null ){//追加到本地的白名单
                whiteList.addAll(tmpList);
            }
        }
    }

    /**
     * 是否在白名单中
     * @param shopname 商家名
     */
    public boolean isInWhiteList(String shopname){
        boolean inWhite = (findShopWhite(shopname) != null);
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter isInWhiteList shopname:" + shopname + "; isInWhite:" + inWhite,true);
        return inWhite;
    }

    /**
     * 过滤会话列表
     */
    public boolean filterConversation(Conversation conversation){
        String shopValue;
        // The lookup key depends on the configured type: with TARGET_ID it is the conversation's
        // target id, otherwise the "displayName" entry of the view map.
        if(MsgConfigs.BCWhiteConfig.whiteType == MsgConfigs.BCWhiteConfig.WhiteType.TARGET_ID) {
            String targetId = conversation.getConversationIdentifier().getTarget()
                    .getTargetId();
            // Two exempt ids are shown without any lookup, but only in TARGET_ID mode.
            if(targetId.equals(MsgConfigs.buildStampO) || targetId.equals(MsgConfigs.buildStampP)){
                //豁免的会话，放行
                return true;
            }
            shopValue = targetId;
        }else{
            shopValue = (String) conversation.getViewMap().get("displayName");
        }
        ShopWhite shopWhite = findShopWhite(shopValue);
        boolean isInWhite = shopWhite != null;
        if(isInWhite){
            // Example with filterByAddTime on: with addTime 1000, a last message sent at 900
            // returns false, while one sent at 1000 or later returns true. With the switch off,
            // any listed shop is shown.
            long lastSendTime = conversation.getConversationContent().getLastMessageSummary().getSendTime();
            //判断switch开关 && 当前会话的最后一条消息的发送时间在shopWhite.addTime之前，过滤掉
            if(MsgConfigs.BCWhiteConfig.filterByAddTime && shopWhite.addTime > lastSendTime ){
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter filterConversation shopValue:" + shopValue + "; isShow false, lastSendTime:" + lastSendTime + ", shopWhite.addTime:" + shopWhite.addTime, true);
                return false;
            }
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter filterConversation shopValue:" + shopValue + "; isShow true, lastSendTime:" + lastSendTime, true);
        }else{
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter filterConversation shopValue:" + shopValue + "; isShow false, no exist in white",true);
        }
        return isInWhite;
    }

    /**
     * 过滤消息
     */
    public boolean filterMessage(String convId,Message msg){
        // The exempt ids pass before any lookup, so an exempt id missing from both lists still
        // returns true here.
        if (convId != null && (convId.equals(MsgConfigs.buildStampO) || convId.equals(MsgConfigs.buildStampP))){//豁免的会话，放行
            return true;
        }
        // Here the conversation id itself is the key, whatever whiteType is set to; a null id
        // finds nothing and returns false.
        ShopWhite shopWhite = findShopWhite(convId);
        boolean isInWhite = shopWhite != null;
        if(isInWhite){
            // The same rule applies to a single message: it is hidden only when its send time is
            // earlier than addTime and the switch is on.
            long time = msg.getSendTime();
            //判断switch开关 && 当前消息的发送时间在shopWhite.addTime之前，过滤掉
            if(MsgConfigs.BCWhiteConfig.filterByAddTime && shopWhite.addTime > time ){
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter filterMessage shopname:" + convId + "; isShow false, time:" + time + ", shopWhite.addTime:" + shopWhite.addTime,true);
                return false;
            }
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter filterMessage shopname:" + convId + "; isShow true, time:" + time,true);
        }else{
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter filterMessage shopname:" + convId + "; isShow false, no exist in white",true);
        }
        return isInWhite;
    }

    /**
     * 从Mtop获取所有白名单，并缓存到本地
     */
    public void fetchWhiteList(final WhiteListListener whiteListListener ){
        //请求中直接返回，已加载先回调
        if(requesting){
            return;
        }

        // When the list is already loaded, the listener is told at once, yet the request is still
        // sent, so onComplete fires again when it ends.
        if(whiteListLoaded){
            requesting = false;
            whiteListListener.onComplete();
        }
        // The flag is set before the request is built, so a second call made before any callback
        // returns early.
        requesting = true;
        IMTOPDataObject mtopRequest = null;
        // The request type follows msCode. With a code it is a TAC execute request carrying
        // configKey in paramMap; without one it is a sysconfig query by key.
        if(!TextUtils.isEmpty(MsgConfigs.BCWhiteConfig.msCode)) {
            MtopTaobaoAihomeTacExecuteRequest request = new MtopTaobaoAihomeTacExecuteRequest();
            request.msCodes = MsgConfigs.BCWhiteConfig.msCode;
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("configKey", MsgConfigs.BCWhiteConfig.whiteListKey);
            request.paramMap = paramMap;
            mtopRequest = request;
        }else{
            MtopTaobaoTphomeCatterySysconfigQueryRequest request = new MtopTaobaoTphomeCatterySysconfigQueryRequest();
            request.setConfigKey(MsgConfigs.BCWhiteConfig.whiteListKey);
            mtopRequest = request;
        }
        ((RemoteBusiness) RemoteBusiness.build(mtopRequest, TaoHelper.getTTID())
                .reqMethod(MethodEnum.POST))
                .registeListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter getWhiteListFromMtop onSuccess:" + mtopResponse.toString(), true);
                        try {
                            List<ShopWhite> tmpWhiteList = null;
                            if(!TextUtils.isEmpty(MsgConfigs.BCWhiteConfig.msCode)) {
                                JSONObject json = ((MtopTaobaoAihomeTacExecuteResponse)baseOutDo).data.getJSONObject(MsgConfigs.BCWhiteConfig.msCode);
                                // With msCode, the payload sits under data[msCode], must have
                                // success true, and holds the array at data.<whiteListKey>. The
                                // returns inside the try still run the finally block.
                                if(json == null || !json.getBoolean("success")){
                                    return;
                                }
                                if(json.getJSONObject("data") == null || json.getJSONObject("data").getJSONArray(MsgConfigs.BCWhiteConfig.whiteListKey) == null){
                                    MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "convertFromJson json error. json:" + json, true);
                                    return;
                                }
                                tmpWhiteList = parseWhiteList(json.getJSONObject("data").getJSONArray(MsgConfigs.BCWhiteConfig.whiteListKey).toJSONString(),MsgConfigs.BCWhiteConfig.whiteKeyField);
                            }else{
                                // Without msCode, the array is read straight from the response
                                // data under whiteListKey.
                                JSONObject json = ((MtopTaobaoAihomeTacExecuteResponse)baseOutDo).data;
                                if(json == null || json.getJSONArray(MsgConfigs.BCWhiteConfig.whiteListKey) == null){
                                    MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "convertFromJson json error. json:" + json, true);
                                    return;
                                }
                                tmpWhiteList = parseWhiteList(json.getJSONArray(MsgConfigs.BCWhiteConfig.whiteListKey).toJSONString(),MsgConfigs.BCWhiteConfig.whiteKeyField);
                            }
                            // A parsed list, even an empty one, replaces the main list;
                            // addedWhiteList is left as it is.
                            if( tmpWhiteList != null ){//非空再覆盖
                                whiteList = Collections.synchronizedList(tmpWhiteList);
                                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter updateWhiteList, mBCFilterWhiteList:" + whiteList, true);
                                // Only a non-empty list is written, so after an empty result the
                                // older cache file remains and loadFromCache would bring its
                                // entries back. JSON.toJSONString writes the public fields, which
                                // is why loadFromCache reads the key "shopValue".
                                if(tmpWhiteList.size() > 0){//将变更后的白名单写入文件
                                    PersistentStore.getInstance(AppContext2.getApplication()).write(BC_CACHE_DIR, BC_CACHE_FILE_NAME+ Login.getUserId(),JSON.toJSONString(whiteList).getBytes());
                                }
                                // The list counts as loaded only on this path; a failed parse or
                                // an exception keeps the flag false.
                                whiteListLoaded = true;
                                MsgLogUtil.commitMsgAlarmSuccess("MsgBCWhiteList", "MtopGetAll");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter getWhiteListFromMtop onSuccess, exception:" + e.getMessage(), true);
                            MsgLogUtil.commitMsgAlarmFail("MsgBCWhiteList","MtopGetAll","Exception",e.getMessage());
                        }finally {
                            // finally runs for the early returns and for exceptions, so the
                            // in-flight flag is cleared and the listener hears back on each exit
                            // from the try.
                            requesting = false;
                            whiteListListener.onComplete();
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // Both failure callbacks clear the flag and notify the listener before
                        // logging, leaving whiteListLoaded and the list unchanged.
                        requesting = false;
                        whiteListListener.onComplete();
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter getWhiteListFromMtop onError:" + mtopResponse.toString(), true);
                        MsgLogUtil.commitMsgAlarmFail("MsgBCWhiteList","MtopGetAll","onError",mtopResponse.toString());
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        requesting = false;
                        whiteListListener.onComplete();
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter getWhiteListFromMtop onSystemError:" + mtopResponse.toString(), true);
                        MsgLogUtil.commitMsgAlarmFail("MsgBCWhiteList","MtopGetAll","onSystemError",mtopResponse.toString());
                    }
                }).retryTime(3)
                .startRequest(MtopTaobaoAihomeTacExecuteResponse.class);
    }

    /**
     * 将json解析成list
     */
    private List<ShopWhite> parseWhiteList(String json,String key){
        // Returns null only when the text parses to null. Entries with a missing or empty value
        // under key are skipped. Example: [{"k":"a","addTime":5},{"k":""}] with key "k" gives one
        // entry, a with addTime 5.
        List<ShopWhite> tmpWhiteList = new ArrayList<>();
        JSONArray jsonArray = (JSONArray)JSON.parse(json);
        if(jsonArray == null){
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "convertFromJson json error. json:" + json, true);
            return null;
        }
        for(int i=0;i<jsonArray.size();i++){
            JSONObject jsonObject = (JSONObject)jsonArray.get(i);
            ShopWhite bcWhite = new ShopWhite();
            bcWhite.shopValue = jsonObject.getString(key);//自定义的key
            if (!TextUtils.isEmpty(bcWhite.shopValue)) {
                // addTime is set only when present; otherwise it keeps its default of 0.
                if( jsonObject.getLong("addTime") !=null){
                    bcWhite.addTime = jsonObject.getLong("addTime");
                }
                tmpWhiteList.add(bcWhite);
            }
        }
        return tmpWhiteList;
    }

    /**
     * Returns the first match, searching the main list before addedWhiteList. An empty or null key
     * returns null without searching.
     */
    private ShopWhite findShopWhite(String shopValue){
        if(TextUtils.isEmpty(shopValue))
            return null;
        // Iterating a synchronized list needs its lock, or a concurrent append throws.
        List<ShopWhite> list = whiteList;
        synchronized (list) {
            for(ShopWhite shopWhite:list){
                if(shopWhite != null && shopValue.equals(shopWhite.shopValue)){
                    return shopWhite;
                }
            }
        }
        // The added list is never reassigned, so locking the field itself is enough here.
        synchronized (addedWhiteList) {
            for(ShopWhite shopWhite:addedWhiteList){//同时轮询之前添加的临时白名单
                if(shopWhite != null && shopValue.equals(shopWhite.shopValue)){
                    return shopWhite;
                }
            }
        }
        return null;
    }

    @Override
    public void onStateUpdate(String s, Object o) {
        // Other keys are ignored.
        if ("bc_whitelist".equals(s)) {
            // Clearing requesting first lets this refetch start even while another request is
            // outstanding.
            this.whiteListLoaded = false;
            this.requesting = false;
            fetchWhiteList(new WhiteListListener() {
                @Override
                public void onComplete() {
                    // This runs after success or failure, so the conversation list is rebuilt from
                    // whatever list is current then.
                    ImManager.create().listBCConversation();
                    MsgLogUtil.logErrorWithFlag("IHomeBCFilterManager","StateHub fire: getWhiteListFromMtop over",true);
                }
            });
        }
    }

    /**
     * The cache lives in this directory, and the file name is suffixed with the login user id, so
     * each account has its own file.
     */
    private static final String BC_CACHE_DIR = "MSG_BC_Cache";
    private static final String BC_CACHE_FILE_NAME = "BCWhiteListCacheV2";

    /**
     * 从缓存文件读取白名单
     */
    private void loadFromCache() {
        // Reads the current user's file; a missing file or empty content leaves the main list
        // unchanged.
        byte[] bs = PersistentStore.getInstance(AppContext2.getApplication()).read(BC_CACHE_DIR,BC_CACHE_FILE_NAME + Login.getUserId());
        if (bs != null) {
            String jsonStr = new String(bs);
            if(!TextUtils.isEmpty(jsonStr)){
                List<ShopWhite> tmpWhiteList = parseWhiteList(jsonStr,"shopValue");
                if(tmpWhiteList != null && tmpWhiteList.size()>0){
                    whiteList = Collections.synchronizedList(tmpWhiteList);
                }
            }
        }
    }

    /**
     * 追加白名单，并通知remote
     */
    private void appendToRemote(final ShopWhite shopWhite){
        // Posts configValue "shopValue,addTime" under whiteListKey; for example, shop "s" with
        // time 1700 sends "s,1700". The local entry stays in addedWhiteList whatever the server
        // answers.
        BCWhiteListMtopRequest mtopListBCRequest = new BCWhiteListMtopRequest();
        mtopListBCRequest.configKey = MsgConfigs.BCWhiteConfig.whiteListKey;
        mtopListBCRequest.configValue = shopWhite.shopValue + "," + shopWhite.addTime;
        RequestFactory.create(mtopListBCRequest, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                try {
                    // The conversation list is refreshed only when the response carries a data
                    // object; failures are only logged and reported.
                    if(response != null && response.getDataJsonObject() != null){
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"add bcwhite remote success, shopName=" + shopWhite.shopValue + ", response:" + response.toString(), true);
                        MsgLogUtil.commitMsgAlarmSuccess("MsgBCWhiteList","MtopAppendNew");
                        //拿到商家数据后刷新一次会话列表
                        ImManager.create().listBCConversation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MsgLogUtil.commitMsgAlarmFail("MsgBCWhiteList","MtopAppendNew","Exception",e.getMessage());
                }
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"add bcwhite remote onError, shopName=" + shopWhite.shopValue + ", response:" + response.toString(), true);
                MsgLogUtil.commitMsgAlarmFail("MsgBCWhiteList","MtopAppendNew","onError",response.toString());
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"add bcwhite remote onSystemError, shopName=" + shopWhite.shopValue + ", response:" + response.toString(), true);
                MsgLogUtil.commitMsgAlarmFail("MsgBCWhiteList","MtopAppendNew","onSystemError",response.toString());
            }
        }).execute();
    }

    /**
     * Callback for fetchWhiteList. onComplete is called after success, after failure and on the
     * already-loaded shortcut, without saying which.
     */
    public interface WhiteListListener{
       void onComplete();
    }
}
