/*
 * Client-side access to popup settings and bind info held in the process that runs
 * TBPopAidlService. One shared instance keeps the bound ITBPopAidlInterface. Each public query
 * first runs isNotConnected, which may start a bind through bindIfNeeded and doBind. It then
 * either forwards the call over the interface or returns a fixed fallback, and any Throwable from
 * a remote call is printed and turned into that same fallback. The ServiceConnection callbacks set
 * or clear the interface and release the latch that doBind waits on, and both they and doBind
 * reset the binding flag so a later bind can start.
 */
package com.taobao.tbpoplayer.aidlManager;

import aidl.ITBPopAidlInterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.c;
import com.alibaba.poplayer.utils.f;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**********************************************************
 * @文件名称：TBPopAidlInfoManager
 * @功能概要：
 * 客户端的进程间管理类，绑定TBPopAidlService并转发调用，
 * 未连接或出错时返回默认值
 **********************************************************/
public class TBPopAidlInfoManager {

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates the single instance once without explicit locking.
     */
    private static class InstanceHolder {
        private static TBPopAidlInfoManager INSTANCE = new TBPopAidlInfoManager();
    }

    public static TBPopAidlInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; volatile because
     * the callbacks write it while query methods read it from other threads.
     */
    private volatile ITBPopAidlInterface aidlInterface;

    /**
     * Bumped once by every bindIfNeeded call that passes the first check, whether or not a bind
     * starts, and once more after each doBind wait. With spaced-out calls, the first call reads 0
     * (now 1) and binds, and its wait ends at 2. The next call reads 2, still passes, and binds
     * (3, then 4). Any later call reads 4 or more and binds no more.
     */
    private AtomicInteger bindAttempts = new AtomicInteger(0);
    /**
     * True while a bind is in flight; the compareAndSet below lets only one caller start doBind at
     * a time.
     */
    private AtomicBoolean binding = new AtomicBoolean(false);

    public void bindIfNeeded() {
        if (aidlInterface != null || !PopLayer.getReference().isShouldBind()) {
            return;
        }
        // The counter check runs first, so it is bumped even when another bind is already in
        // flight and compareAndSet then fails.
        if (bindAttempts.getAndIncrement() <= 2
                && binding.compareAndSet(false, true)) {
            f.a(() -> doBind());
        }
    }

    /**
     * Replaced by each doBind before it binds; either connection callback counts it down, which
     * ends doBind's wait.
     */
    private CountDownLatch bindLatch;

    private void doBind() {
        c.a("TBPopAidlInfoManager.bind.");
        // Created before bindService so that a callback arriving quickly already finds this latch
        // to release.
        bindLatch = new CountDownLatch(1);
        Intent intent = new Intent(PopLayer.getReference().getApp(), TBPopAidlService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
        // through serviceConnection, not from this call.
        PopLayer.getReference().getApp().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        try {
            // The await result is ignored: connection, disconnection and timeout all fall through
            // the same way, and success is visible only through aidlInterface.
            bindLatch.await(20, TimeUnit.SECONDS);
            bindAttempts.incrementAndGet();
        } catch (Throwable t) {
            c.a("PopAidlInfoManager.bind.error.", t);
        }
        // Cleared once the wait ends by callback, timeout or a caught interruption, so a later
        // bindIfNeeded may try again while attempts remain.
        binding.set(false);
    }

    // 未连接时会触发一次异步绑定
    private boolean isNotConnected() {
        if (aidlInterface != null) {
            return false;
        }
        bindIfNeeded();
        return aidlInterface == null;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            c.a("ITBPopAidlInterface.onServiceConnected.");
            // asInterface returns the local object when the binder lives in this process and a
            // proxy otherwise.
            aidlInterface = ITBPopAidlInterface.Stub.asInterface(iBinder);
            if (bindLatch != null) {
                bindLatch.countDown();
            }
            // Also cleared here so a new bind is not blocked while doBind is still inside its
            // wait.
            binding.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            c.a("ITBPopAidlInterface.onServiceDisconnected.");
            // With the field null, the next query goes through bindIfNeeded again, still limited
            // by bindAttempts.
            aidlInterface=null;
            if (bindLatch != null) {
                bindLatch.countDown();
            }
            binding.set(false);
        }
    };

    /**
     * The fallback here is false, so there is no sub-process popup while the service is
     * unreachable or the call fails.
     */
    public boolean shouldPopInSubProcess() {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.isSubProcessShouldPop();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }

    public boolean isAbEnabled() {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.isAbEnable();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }

    /**
     * The fallback is a new empty ArrayList for each call, so callers on this path never share a
     * list or get null.
     */
    public List<String> getEnableABConfigKeys() {
        try{
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getEnableABConfigKey();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getInValidActivities() {
        try{
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getInValidActivities();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getInValidWindvaneMethods() {
        try {
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getInValidWindvaneMehods();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The same fixed token is returned both when disconnected and when the remote call throws.
     */
    public String getCrowdToken() {
        try {
            if(isNotConnected()){
                return "dT1wb3BsYXllcg";
            }
            return aidlInterface.getCrowdToken();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return "dT1wb3BsYXllcg";
    }

    /**
     * The fallback of 5000 applies in both the disconnected case and the failure case.
     */
    public long getCrowdTimeout() {
        try {
            if(isNotConnected()){
                return 5000L;
            }
            return aidlInterface.getCrowdTimeout();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return 5000L;
    }

    /**
     * Unlike the flags above, the logging and tracking checks fall back to true, so they stay
     * enabled when the service cannot be reached.
     */
    public boolean isTLogCategoryEnable(String sampling, int logLevel) {
        try{
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.getTLogCategoryEnable(sampling,logLevel);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return true;
    }

    public boolean isUTEnable(String type, BaseConfigItem configItem) {
        try{
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.getUTEnable(type,configItem);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return true;
    }

    public boolean isUTCategoryEnable(String sampling, BaseConfigItem configItem, boolean isCustom) {
        try{
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.getUTCategoryEnable(sampling,configItem,isCustom);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return true;
    }

    public boolean isAppMonitorEnable() {
        try {
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.getAppMonitorEnable();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    public boolean isAppMonitorPointEnable(String point) {
        try {
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.getAppMonitorPointEnable(point);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The date argument becomes the remote method's third parameter; false covers both no
     * connection and a failed call.
     */
    public boolean putGlobalBindInfo(String key,String value,String date) {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.putGlobalBindInfo(key,value,date);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The third argument reaches TBPopBinderImpl as its defaultValue parameter; the fallback is an
     * empty string.
     */
    public String getGlobalBindInfo(String keySpace,String key,String valueType) {
        try {
            if(isNotConnected()){
                return "";
            }
            return aidlInterface.getGlobalBindInfo(keySpace,key,valueType);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The date argument arrives at TBPopBinderImpl as defaultValue, which it passes on to
     * PopBindInfoStore.
     */
    public String readValueFromNative(String key,String date) {
        try {
            if(isNotConnected()){
                return "";
            }
            return aidlInterface.readValueFromNative(key,date);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    public boolean bindValueToNative(String key,String value) {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.bindValueToNative(key,value);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Nothing is returned, so the caller cannot tell when a missing connection or a failed call
     * left the key uncleaned.
     */
    public void cleanGlobalBindInfo(String key) {
        try {
            if(isNotConnected()){
                return ;
            }
            aidlInterface.cleanGlobalBindInfo(key);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public boolean isDAITriggerSwitchOn() {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.isDAITriggerSwitchOn();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isWeexUserTrackModuleIntercept() {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.isWeexUserTrackModuleIntercept();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mtop grouping and flash popups default to enabled when the service cannot be reached.
     */
    public boolean isMtopGroupEnable() {
        try {
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.isMtopGroupEnable();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    public boolean isFlashPopEnable() {
        try {
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.isFlashPopEnable();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Table support defaults to disabled, and the brand and model block lists below default to
     * empty.
     */
    public boolean isTableEnable() {
        try {
            if(isNotConnected()){
                return false;
            }
            return aidlInterface.isTableEnable();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    public List<String> getTableBlackBrands() {
        try {
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getTableBlackBrands();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getReopenPageWhiteList() {
        try {
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getReopenPageWhiteList();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getRecordReopenPageBlackList() {
        try {
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getRecordReopenPageBlackList();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getTableBlackModels() {
        try {
            if(isNotConnected()){
                return new ArrayList<>();
            }
            return aidlInterface.getTableBlackModels();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reopen popups default to enabled, while the reopen page lists above default to empty.
     */
    public boolean isReopenPopEnable() {
        try {
            if(isNotConnected()){
                return true;
            }
            return aidlInterface.isReopenPopEnable();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }
}
