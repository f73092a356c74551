/*
 * Gets one-shot device locations through a single AMap location client set to high accuracy.
 * getLocation checks permissions, then runs startLocation off the main thread. startLocation lets
 * only one request run at a time, using mLock and mIsRequestLocation: a new request waits until
 * the previous listener has received a non-null result, stopped the client and cleared the flag.
 * Successful fixes are cached for getLastLocation. create() lazily builds the shared instance, and
 * onDestroy releases the client and drops that instance.
 */
package com.taobao.homeai.beans.impl;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.Keep;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.android.task.Coordinator;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;

import app.support.LocationService;

@Keep // avoid obfuscation
public class LtaoAmapImp implements LocationService {
    private AMapLocationClient mLocationClient = null;
    /**
     * True while a request is in flight; it is changed only under mLock, and waiting requests
     * block on that same monitor.
     */
    private boolean mIsRequestLocation = false;
    private Object mLock = new Object();

    private static LtaoAmapImp sInstance;
    private AMapLocation mLastAMapLocation;

    public synchronized static LocationService create() {
        if (sInstance == null) {
            sInstance = new LtaoAmapImp();
        }
        return sInstance;
    }

    private LtaoAmapImp() {
        init();
    }

    private void init() {
        mLocationClient = new AMapLocationClient(AppContext2.getApplication());
        AMapLocationClientOption locationOption = new AMapLocationClientOption(); // 初始化定位参数
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模
        mLocationClient.setLocationOption(locationOption); // 设置定位参数
    }

    @Override
    public AMapLocation getLastLocation() {
        // Stays null until a fix with error code 0 arrives.
        return mLastAMapLocation;
    }

    @Override
    public void getLocation(final Callback2 callback, boolean force) {
        if (callback == null) {
            return;
        }
        PackageManager manager = AppContext2.getApplication().getPackageManager();
        // All three permissions must be granted to the app's own package; if any one is denied,
        // fail is called and no request starts.
        boolean canGetLocation =
                PackageManager.PERMISSION_GRANTED
                        == manager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", AppPackageInfo.i())
                        && PackageManager.PERMISSION_GRANTED == manager.checkPermission(
                        "android.permission.ACCESS_FINE_LOCATION", AppPackageInfo.i())
                        && PackageManager.PERMISSION_GRANTED == manager.checkPermission(
                        "android.permission.READ_PHONE_STATE", AppPackageInfo.i());
        if (!canGetLocation) {
            fail(ERROR_TYPE_NO_PERMISSION, null, callback);
            return;
        }

        // startLocation may block in mLock.wait while another request runs, so on the main thread
        // it is handed to Coordinator instead of running inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Coordinator.execute(new Runnable() {
                @Override
                public void run() {
                    startLocation(callback);
                }
            });
        } else {
            startLocation(callback);
        }
    }

    private void startLocation(final Callback2 callback) {
        synchronized (mLock) {
            // The loop checks the flag again after each wake-up because notifyAll wakes every
            // waiter; an interrupt ends the wait, and this request starts anyway.
            while (mIsRequestLocation) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            mIsRequestLocation = true;
            // Each request installs its own listener, so the result reaches the callback that
            // started it.
            AMapLocationListener listener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location != null) {
                        if (location.getErrorCode() == 0) {
                            mLastAMapLocation = location;
                            success(location, callback);
                        } else {
                            fail(ERROR_TYPE_LOCATION, location, callback);
                        }
                        // Stopping gives exactly one fix per request; clearing the flag and
                        // notifying then lets the next waiting request go ahead. A null location
                        // skips all of this and leaves the flag set.
                        mLocationClient.stopLocation(); // 停止定位
                        synchronized (mLock) {
                            mIsRequestLocation = false;
                            mLock.notifyAll();
                        }
                    }
                }
            };
            mLocationClient.setLocationListener(listener);
            mLocationClient.startLocation();
        }
    }

    private static final int ERROR_TYPE_NO_PERMISSION = 0;
    private static final int ERROR_TYPE_LOCATION = 1;

    private void fail(int type, AMapLocation location, Callback2 callback) {
        switch (type) {
            case ERROR_TYPE_NO_PERMISSION:
                break;
            case ERROR_TYPE_LOCATION: {
                location.getErrorInfo();
            }
            break;
        }
    }

    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
        }
        mLocationClient = null;
        // Clearing sInstance makes the next create() build a new instance with a fresh client.
        sInstance = null;
    }

    private void success(AMapLocation location, Callback2 callback) {
    }
}
