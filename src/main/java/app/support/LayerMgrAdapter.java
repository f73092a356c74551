/*
 * Keeps PopLayer's layer-manager settings in step with the OrangeConfig group
 * "android_layermanager". The first call to a(layerManager) registers a listener for that group,
 * and each push goes through onConfigUpdate. That method reloads two multi-process switches in
 * every process. In the main process only, it then copies many other keys into
 * PopLayerConfigManager through dealOtherConfig, calls layerManager.c().b() and starts
 * OtherOrangeRegister. All reads go through a(key), and each setting sits in its own try/catch so
 * one bad value does not stop the rest.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.PopLayer;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LayerMgrAdapter implements com.alibaba.poplayer.layermanager.c {

    /**
     * Both switches start as "true", so the getters report enabled before any config has arrived.
     */
    private volatile String multiProcessSwitch = "true";
    private volatile String multiProcessBindSwitch = "true";
    /**
     * Set by the first push in any process, main or not, and false until then.
     */
    private volatile boolean configLoaded = false;
    private AtomicBoolean configRegistered = new AtomicBoolean( false );

    /**
     * 内部静态类，返回单例对象
     */
    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the single instance is created
         * lazily under the JVM's class-initialization locking.
         */
        private static LayerMgrAdapter instance = new LayerMgrAdapter();
    }

    public static LayerMgrAdapter getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String a(String key) {
        // Reads the current value from OrangeConfig rather than from a pushed map, and gives ""
        // when the key is absent.
        return OrangeConfig.getInstance().getConfig( "android_layermanager" , key , "" );
    }

    /**
     * Empty counts as enabled and the match is case-sensitive: "" and "true" give true, while
     * "TRUE" or "false" give false. The bind switch below follows the same rule.
     */
    boolean isMultiProcessEnabled() {
        //默认为true.
        return TextUtils.isEmpty( multiProcessSwitch ) || multiProcessSwitch.equals( "true" );
    }

    boolean isMultiProcessBindEnabled() {
        return TextUtils.isEmpty( multiProcessBindSwitch ) || multiProcessBindSwitch.equals( "true" );
    }

    boolean isConfigLoaded() {
        return configLoaded;
    }

    @Override
    public void a(final com.alibaba.poplayer.layermanager.f layerManager) {
        // Only the first call registers. Later calls return at once, even with a different
        // layerManager, and the listener keeps the first one.
        if (this.configRegistered.getAndSet( true ) ) {
            return;
        }
        //先注册监听
        OrangeConfig.getInstance().registerListener( new String[]{"android_layermanager"} , (configGroup , values) -> {
            LayerMgrAdapter.this.onConfigUpdate( layerManager , configGroup , values );
        } , true );
    }

    /**
     * The switches and configLoaded are refreshed before the main-process check, so sub-processes
     * still pick up switch changes even though they skip everything after it.
     */
    private void onConfigUpdate(com.alibaba.poplayer.layermanager.f layerManager , String configGroup , Map configValues) {
        try {

            //重新加载两个开关，默认都为开.
            this.multiProcessSwitch = this.a( "multiProcessSwitch" );
            this.multiProcessBindSwitch = this.a( "multiProcessBindSwitch" );
            this.configLoaded = true;

            if (!PopLayer.getReference().isMainProcess()) {
                //只有当前是主进程时才响应.
                return;
            }

            String configVersion = "";
            // Only a non-empty String under "configVersion" replaces the default "", and that
            // version is used only in the final message.
            if (configValues != null) {

                if (configValues.containsKey( "configVersion" )) {
                    String tmpConfigVersion = (String) configValues.get( "configVersion" );

                    if (!TextUtils.isEmpty( tmpConfigVersion )) {
                        configVersion = tmpConfigVersion;
                    }
                }
            }

            //处理一些其它需要处理的配置
            this.dealOtherConfig();

            // By this point dealOtherConfig has written this push's values into
            // PopLayerConfigManager, and startOtherOrange runs only after this call returns.
            layerManager.c().b();

            //启动其他的Orange开关。
            this.startOtherOrange();

            com.alibaba.poplayer.utils.c.a( "configUpdate" , "" , "configGroup=%s.configVersion=%s." , "android_layermanager" , configVersion );
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.onConfigUpdate error" , e );
        }

    }


    /**
     * 处理其它需要处理的配置.
     */
    private void dealOtherConfig() {
        // Each setting has its own try, so an unreadable value skips only that setting. The outer
        // catch also covers the updateBoolean and updateLong calls at the end, which catch their
        // own errors as well.
        try {
            try {
                // The raw string is passed on unchecked; PopLayerConfigManager decides what it
                // means.
                String subProcessHit = this.a( "subProcessHit" );
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.updateSubProcessShouldPop.hitNumber=%s" , subProcessHit );
                PopLayerConfigManager.getInstance().updateSubProcessShouldPop( subProcessHit );
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.updateSubProcessShouldPop.error" , e );
            }

            try {
                // When parsing yields null, the AB settings keep their earlier values.
                JSONObject abConfigObject = JSON.parseObject( this.a( "abConfig" ) );
                if (abConfigObject != null) {
                    {
                        Boolean enable = abConfigObject.getBoolean( "enableAB" );
                        // A missing enableAB is stored as false. The flag is set before the key
                        // list is parsed, so if the list step throws, the flag keeps its new value
                        // while the list keeps its old one.
                        PopLayerConfigManager.getInstance().setEnableAB( enable != null ? enable : false );
                    }
                    {
                        List<String> keyList = JSON.parseObject( abConfigObject.getString( "enableABKeyList" ) , new TypeReference<ArrayList<String>>() {
                        }.getType() );
                        PopLayerConfigManager.getInstance().setEnableABKeyList( new CopyOnWriteArrayList<String>( keyList ) );
                    }
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.abConfig.error" , e );
            }

            {
                try {
                    // This call has its own catch, so a failure here does not skip the activity
                    // and windvaneApiBlackList lists below.
                    ExtraConfigManager.getInstance().updateConfig();
                } catch (Throwable e) {
                    com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.updateConfig.error" , e );
                }
            }

            try {
                {
                    // This value is comma-separated text, not JSON: "A,B" becomes [A, B]. An empty
                    // value keeps the previous list. This list and the next share one try, so a
                    // throw here skips the next list.
                    String inValidActivitiesJson = this.a( "invalid_activity" );
                    if (!TextUtils.isEmpty( inValidActivitiesJson )) {
                        PopLayerConfigManager.getInstance().setInvalidActivities( new CopyOnWriteArrayList<String>( Arrays.asList( inValidActivitiesJson.split( "," ) ) ) );
                    }
                }
                {
                    // This value is a JSON array such as ["a","b"]. An empty value keeps the
                    // previous list.
                    String invalidWindVaneMethods = this.a( "windvaneApiBlackList" );
                    if (!TextUtils.isEmpty( invalidWindVaneMethods )) {

                        List<String> invalidWindVaneMethodList = JSON.parseObject( invalidWindVaneMethods , new TypeReference<ArrayList<String>>() {
                        }.getType() );
                        PopLayerConfigManager.getInstance().setInvalidWindVaneMethods( new CopyOnWriteArrayList<String>( invalidWindVaneMethodList ) );
                    }
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.inValidActivitiesJson invalidWindVaneMethods.error" , e );
            }

            try {
                String token = this.a( "crowdToken" );
                // An empty token leaves the stored one unchanged rather than clearing it.
                if (!TextUtils.isEmpty( token )) {
                    PopLayerConfigManager.getInstance().setCrowdToken( token );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setCrowdToken.error" , e );
            }

            try {
                String timeout = this.a( "crowdTimeout" );
                if (!TextUtils.isEmpty( timeout )) {
                    // A non-empty value that is not a valid long falls back to 5000, so "abc"
                    // gives 5000. An empty value sets nothing at all.
                    long longTimeout = 5000;
                    try {
                        longTimeout = Long.parseLong( timeout );
                    } catch (Throwable ignore) {
                    }
                    PopLayerConfigManager.getInstance().setCrowdTimeout( longTimeout );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setCrowdTimeout.error" , e );
            }


            try {
                String tableEnable = this.a( "tableEnable" );
                if (!TextUtils.isEmpty( tableEnable )) {
                    // Boolean.parseBoolean ignores case and treats anything other than "true" as
                    // false, so "TRUE" enables and "yes" disables.
                    PopLayerConfigManager.getInstance().setTableEnable( Boolean.parseBoolean( tableEnable ) );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setTableEnable.error" , e );
            }


            try {
                String tableBlackBrands = this.a( "tableBlackBrands" );
                if (!TextUtils.isEmpty( tableBlackBrands )) {
                    // The brand and model lists are stored as parsed, not copied into a
                    // CopyOnWriteArrayList. An empty value keeps the earlier list.
                    List<String> keyList = JSON.parseObject( tableBlackBrands , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setTableBlackBrands( keyList );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setTableBlackBrands.error" , e );
            }

            try {
                String tableBlackModels = this.a( "tableBlackModels" );
                if (!TextUtils.isEmpty( tableBlackModels )) {
                    List<String> keyList = JSON.parseObject( tableBlackModels , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setTableBlackModels( keyList );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setTableBlackModels.error" , e );
            }
            try {
                String reopenPageEnable = this.a( "reopenPageEnable" );
                if (!TextUtils.isEmpty( reopenPageEnable )) {
                    PopLayerConfigManager.getInstance().setReopenPopEnable( Boolean.parseBoolean( reopenPageEnable ) );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setReopenPopEnable.error" , e );
            }
            try {
                String recordPageWhiteListJson = this.a( "recordPageWhiteList" );
                // Unlike the lists above, this list and the reopen lists after it are reset to an
                // empty list when their key is empty, so removing the key from config clears them.
                if (!TextUtils.isEmpty( recordPageWhiteListJson )) {
                    List<String> recordPageWhiteList = JSON.parseObject( recordPageWhiteListJson , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setRecordReopenPageWhiteList( recordPageWhiteList );
                } else {
                    PopLayerConfigManager.getInstance().setRecordReopenPageWhiteList( new ArrayList<String>() );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setRecordReopenPageWhiteList.error" , e );
            }
            try {
                String recordReopenPageBlackListJson = this.a( "recordReopenPageBlackList" );
                if (!TextUtils.isEmpty( recordReopenPageBlackListJson )) {
                    List<String> recordPageBlackList = JSON.parseObject( recordReopenPageBlackListJson , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setRecordReopenPageBlackList( recordPageBlackList );
                } else {
                    PopLayerConfigManager.getInstance().setRecordReopenPageBlackList( new ArrayList<String>() );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setRecordReopenPageWhiteList.error" , e );
            }
            try {
                String reopenLaunchRoadWhiteListJson = this.a( "reopenLaunchRoadWhiteList" );
                if (!TextUtils.isEmpty( reopenLaunchRoadWhiteListJson )) {
                    List<String> reopenLaunchRoadWhiteList = JSON.parseObject( reopenLaunchRoadWhiteListJson , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setReopenLaunchRoadWhiteList( reopenLaunchRoadWhiteList );
                } else {
                    PopLayerConfigManager.getInstance().setReopenLaunchRoadWhiteList( new ArrayList<String>() );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setReopenLaunchRoadWhiteList.error" , e );
            }
            try {
                String android11ReasonList = this.a( "android11ReasonList" );
                if (!TextUtils.isEmpty( android11ReasonList )) {
                    List<String> android11ReopenReasonList = JSON.parseObject( android11ReasonList , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setAndroid11ReopenReasonList( android11ReopenReasonList );
                } else {
                    PopLayerConfigManager.getInstance().setAndroid11ReopenReasonList( new ArrayList<String>() );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setAndroid11ReopenReasonList.error" , e );
            }
            try {
                String customPageEvents = this.a( "customPageEvents" );
                if (!TextUtils.isEmpty( customPageEvents )) {
                    // The same pattern applies here: an empty key clears the custom page events.
                    List<String> android11ReopenReasonList = JSON.parseObject( customPageEvents , new TypeReference<ArrayList<String>>() {
                    }.getType() );
                    PopLayerConfigManager.getInstance().setCustomPageEvents( android11ReopenReasonList );
                } else {
                    PopLayerConfigManager.getInstance().setCustomPageEvents( new ArrayList<String>() );
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.setAndroid11ReopenReasonList.error" , e );
            }
            // Each call maps an OrangeConfig key to a PopLayerConfigManager key. When the config
            // value is empty the given default is stored, so removing a key resets the setting
            // instead of keeping the last pushed value.
            this.updateBoolean( "newDaiSwitchOn" , "DAI_TRIGGER_ENABLE" , true );
            this.updateBoolean( "newWeexUTIntercept" , "WEEX_MODULE_INTERCEPT_ENABLE" , true );
            this.updateBoolean( "newMtopGroupEnable" , "MTOP_GROUP_ENABLE" , true );
            this.updateBoolean( "flashPopEnable" , "FLASH_POP_ENABLE" , true );
            this.updateBoolean( "preDealTriggerEnable" , "PRE_DEAL_TRIGGER_ENABLE" , true );
            this.updateBoolean( "embedFilterEnable" , "EMBED_FILTER_ENABLE" , true );
            this.updateBoolean( "fatigueFilterEnable" , "FATIGUE_FILTER_ENABLE" , true );
            this.updateBoolean( "recordBucketIdEnable" , "RECORD_BUCKET_ENABLE" , true );
            this.updateBoolean( "usePopDisplay" , "POP_DISPLAY_ENABLE" , true );
            this.updateBoolean( "pageEventEnable" , "PAGE_EVENT_ENABLE" , true );
            this.updateBoolean( "useNativePopView" , "NATIVE_POP_ENABLE" , true );
            this.updateBoolean( "useNativePopGradualDisplay" , "NATIVE_POP_GRADUAL_ENABLE" , true );
            this.updateBoolean( "isRequestingFilterEnable" , "REQUESTING_FILTER_ENABLE" , true );
            this.updateBoolean( "isNewNativeEventNotificationEnable" , "NEW_NATIVE_NOTIFICATION_ENABLE" , true );
            // This is the only long setting; 4000 is stored when weexInitWaitTime is empty.
            this.updateLong( "weexInitWaitTime" , "WEEX_INIT_WAIT_TIME" , 4000L );
            // This switch defaults to off, unlike every other boolean in this list.
            this.updateBoolean( "weexInitWaitEnable" , "WEEX_INIT_WAIT_TIME_ENABLE" , false );
            this.updateBoolean( "preCheckIMEIEnable" , "PRE_CHECK_IMEI_ENABLE" , true );
            this.updateBoolean("forbidWebViewFileAccess", "FORBID_WEBVIEW_FILE_ACCESS", true );
            this.updateBoolean( "nativePopPropReplaceBackFlash" , "NATIVE_POP_PROP_REPLACE_BF" , true );
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.dealOtherConfig.error." , e );
        }
    }

    /**
     * An empty value stores the default, but any other text goes through Boolean.parseBoolean, so
     * "yes" stores false rather than the default.
     */
    private void updateBoolean(String orangeKey , String configKey , boolean defaultValue) {
        try {
            String value = this.a( orangeKey );
            if (TextUtils.isEmpty( value )) {
                PopLayerConfigManager.getInstance().setBooleanConfig( configKey , defaultValue );
                return;
            }
            PopLayerConfigManager.getInstance().setBooleanConfig( configKey , Boolean.parseBoolean( value ) );
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.c.a( String.format( "LayerMgrAdapter.updateBoolean.error.orangeKey=%s" , orangeKey ) , e );
        }
    }

    /**
     * A non-numeric value makes Long.parseLong throw before either setter runs, so the earlier
     * stored value stays. For example, "4s" keeps the old value, while "" stores the default.
     */
    private void updateLong(String orangeKey , String configKey , long defaultValue) {
        try {
            String value = this.a( orangeKey );
            if (TextUtils.isEmpty( value )) {
                PopLayerConfigManager.getInstance().setLongConfig( configKey , defaultValue );
                return;
            }
            PopLayerConfigManager.getInstance().setLongConfig( configKey , Long.parseLong( value ) );
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.c.a( String.format( "LayerMgrAdapter.updateLong.error.orangeKey=%s" , orangeKey ) , e );
        }
    }

    /**
     * 启动其它的配置.
     */
    private void startOtherOrange() {
        try {
            // Runs after dealOtherConfig on each main-process push. Any throw is absorbed here, so
            // onConfigUpdate still reaches its last step.
            OtherOrangeRegister.getInstance().startRegister();
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.c.a( "LayerMgrAdapter.startRegisterOtherOrange.error." , e );
        }
    }
}
