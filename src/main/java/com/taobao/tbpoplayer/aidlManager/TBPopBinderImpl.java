/*
 * Server-side implementation of the ITBPopAidlInterface stub that the service hands out, so calls
 * made through TBPopAidlInfoManager end up here. It keeps no state of its own: each method fetches
 * a singleton and returns its result unchanged. Popup switches, sampling checks and page or device
 * lists are served by PopLayerConfigManager, and key/value bind info is served by
 * PopBindInfoStore. The answers therefore reflect those singletons in the service's process. Calls
 * coming from another process run on binder threads, so both singletons may be entered
 * concurrently.
 */
package com.taobao.tbpoplayer.aidlManager;

import aidl.ITBPopAidlInterface;

import android.os.RemoteException;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.taobao.tbpoplayer.view.PopBindInfoStore;

import java.util.List;

import app.support.PopLayerConfigManager;

/**********************************************************
 * @文件名称：TBPopBinderImpl
 * @功能概要：
 * 服务端的Binder
 * 实现ITBPopAidlInterface接口的方法
 **********************************************************/
public class  TBPopBinderImpl extends ITBPopAidlInterface.Stub {

    @Override
    public void updateSubProcessShouldPop(String shouldPop) throws RemoteException {
        PopLayerConfigManager.getInstance().updateSubProcessShouldPop(shouldPop);
    }

    @Override
    public boolean isSubProcessShouldPop() throws RemoteException {
        return PopLayerConfigManager.getInstance().isSubProcessShouldPop();
    }

    @Override
    public List<String> getInValidActivities() {
        return PopLayerConfigManager.getInstance().getInValidActivities();
    }

    @Override
    public List<String> getInValidWindvaneMehods() {
        return PopLayerConfigManager.getInstance().getInValidWindvaneMethods();
    }

    @Override
    public String getCrowdToken() throws RemoteException {
        return PopLayerConfigManager.getInstance().getCrowdToken();
    }

    @Override
    public long getCrowdTimeout() throws RemoteException {
        return PopLayerConfigManager.getInstance().getCrowdTimeout();
    }

    @Override
    public boolean getTLogCategoryEnable(String sampling, int logLevel) {
        return PopLayerConfigManager.getInstance().getTLogCategoryEnable(sampling,logLevel);
    }

    @Override
    public boolean getUTEnable(String type, BaseConfigItem configItem) {
        return PopLayerConfigManager.getInstance().getUTEnable(type,configItem);
    }

    @Override
    public boolean getUTCategoryEnable(String sampling, BaseConfigItem configItem, boolean isCustom) {
        return PopLayerConfigManager.getInstance().getUTCategoryEnable(sampling,configItem,isCustom);
    }

    @Override
    public boolean getAppMonitorEnable() {
        return PopLayerConfigManager.getInstance().getAppMonitorEnable();
    }

    @Override
    public boolean getAppMonitorPointEnable(String point) {
        return PopLayerConfigManager.getInstance().getAppMonitorPointEnable(point);
    }

    @Override
    public boolean putGlobalBindInfo(String key, String value, String indate) {
        return PopBindInfoStore.getInstance().putGlobalBindInfo(key,value,indate);
    }

    @Override
    public String getGlobalBindInfo(String keySpace, String key, String defaultValue) {
        return PopBindInfoStore.getInstance().getGlobalBindInfo(keySpace,key,defaultValue);
    }

    @Override
    public String readValueFromNative(String key,String defaultValue) {
        return PopBindInfoStore.getInstance().readValueFromNative(key,defaultValue);
    }

    @Override
    public boolean bindValueToNative(String key, String value) {
        return PopBindInfoStore.getInstance().bindValueToNative(key,value);
    }

    @Override
    public void cleanGlobalBindInfo(String key) {
        PopBindInfoStore.getInstance().cleanGlobalBindInfo(key);
    }

    @Override
    public boolean isAbEnable() throws RemoteException {
        return PopLayerConfigManager.getInstance().isAbEnable();
    }

    @Override
    public List<String> getEnableABConfigKey() throws RemoteException {
        return PopLayerConfigManager.getInstance().getEnableABConfigKey();
    }

    @Override
    public boolean isDAITriggerSwitchOn() throws RemoteException {
        return PopLayerConfigManager.getInstance().isDAITriggerSwitchOn();
    }

    @Override
    public boolean isWeexUserTrackModuleIntercept() throws RemoteException {
        return PopLayerConfigManager.getInstance().isWeexUserTrackModuleIntercept();
    }

    @Override
    public boolean isMtopGroupEnable() throws RemoteException {
        return PopLayerConfigManager.getInstance().isMtopGroupEnable();
    }

    @Override
    public boolean isFlashPopEnable() throws RemoteException {
        return PopLayerConfigManager.getInstance().isFlashPopEnable();
    }

    @Override
    public boolean isTableEnable() throws RemoteException {
        return PopLayerConfigManager.getInstance().isTableEnable();
    }

    @Override
    public List<String> getTableBlackBrands() throws RemoteException {
        return PopLayerConfigManager.getInstance().getTableBlackBrands();
    }

    @Override
    public List<String> getTableBlackModels() throws RemoteException {
        return PopLayerConfigManager.getInstance().getTableBlackModels();
    }

    @Override
    public List<String> getReopenPageWhiteList() throws RemoteException {
        return PopLayerConfigManager.getInstance().getReopenPageWhiteList();
    }

    @Override
    public List<String> getRecordReopenPageBlackList() throws RemoteException {
        return PopLayerConfigManager.getInstance().getRecordReopenPageBlackList();
    }

    @Override
    public boolean isReopenPopEnable() throws RemoteException {
        return PopLayerConfigManager.getInstance().isReopenPopEnable();
    }
}
