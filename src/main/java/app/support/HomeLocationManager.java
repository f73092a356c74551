/*
 * Gets a one-shot device location from the AMap client, caches it in a shared LocationInfo and
 * hands it to two kinds of listeners. Requests from requestLocation or postRequestLocation go
 * through locateOrUseCache, which either answers from the cache or queues the
 * LocationResultListener and starts a fix. addCallback queues a LocationCallback that is told of
 * success or failure. The locating flag lets only one client run at a time, so later requests just
 * join the queues. Every result, and the 3 s timeout, ends in onLocationResult, which publishes
 * the coordinates and city code and drains the pending listeners.
 */
package app.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

public class HomeLocationManager {

    /**
     * Set only through getInstance with double-checked locking; volatile makes the fully prepared
     * manager visible to other threads.
     */
    private static volatile HomeLocationManager instance;
    private final String tag = "IHomeLiteLocation";
    private LocationInfo locationInfo;
    private Context context;
    private Handler handler;
    private List<LocationCallback> callbacks = new ArrayList<LocationCallback>();
    private List<LocationResultListener> pendingCallbacks;

    private boolean locating = false;

    /**
     * A manager made with this constructor alone has no locationInfo, pendingCallbacks or handler,
     * which getInstance fills in before publishing it.
     */
    public HomeLocationManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context passed on the first call is kept; later arguments are ignored.
     */
    public static HomeLocationManager getInstance(Context context){
        if(instance == null){
            synchronized (HomeLocationManager.class){
                if(instance == null){
                    HomeLocationManager manager = new HomeLocationManager(context);
                    manager.locationInfo = new LocationInfo();
                    manager.pendingCallbacks = new ArrayList<LocationResultListener>();
                    manager.handler = new Handler(Looper.getMainLooper());
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Uses a 30 s cache window, so a successful fix younger than that is answered from the cache.
     */
    public void requestLocation(@NonNull LocationResultListener listener){
        postRequestLocation(listener,30000);
    }

    public LocationInfo getLocationInfo(){
        return locationInfo;
    }

    public void addCallback(LocationCallback callback) {
        startLocation(callback);
    }

    /**
     * A null callback starts a fix without queuing anything, as locateOrUseCache does. If a fix is
     * already running, the callback just waits for its result.
     */
    private void startLocation(LocationCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        if (locating)
            return;

        locating = true;
        // Asks for a single high-accuracy fix with address fields and a 2 s HTTP timeout.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setHttpTimeOut(2000);
        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result updates nothing and keeps the LocationCallbacks queued, but still
                // runs onLocationResult and destroys the client.
                locating = false;
                android.taobao.windvane.util.l.b(tag, "delay time "+ Math.abs(lastRequestTime-System.currentTimeMillis()));
                if (amapLocation != null){
                    int i = amapLocation.getErrorCode();
                    // Error code 0 marks a successful fix; any other code sets success to false,
                    // keeps the last coordinates and tells each callback LOCATION_FAIL.
                    if (i == 0){
                        //定位成功回调信息，设置相关消息
                        getLocationInfo().success = true;
                        lastLocateTime = System.currentTimeMillis();
                        getLocationInfo().latitude = amapLocation.getLatitude();
                        getLocationInfo().longitude = amapLocation.getLongitude();
                        getLocationInfo().altitude = amapLocation.getAltitude();
                        getLocationInfo().accuracy = amapLocation.getAccuracy();
                        getLocationInfo().time = amapLocation.getTime();
                        getLocationInfo().country = amapLocation.getCountry();
                        getLocationInfo().province = amapLocation.getProvince();
                        getLocationInfo().cityCode = amapLocation.getCityCode();
                        getLocationInfo().city = amapLocation.getCity();
                        getLocationInfo().district = amapLocation.getDistrict();
                        getLocationInfo().address = amapLocation.getAddress();
                        getLocationInfo().adCode = amapLocation.getAdCode();
                        // Replaces the last two characters of the area code with 00, e.g. 123456
                        // becomes 123400; an empty or one-character code is copied as is.
                        if(!TextUtils.isEmpty(amapLocation.getAdCode()) && amapLocation.getAdCode().length() > 1) {
                            getLocationInfo().cityAdCode = amapLocation.getAdCode().substring(0, amapLocation.getAdCode().length() - 2) + "00";
                        }else{
                            getLocationInfo().cityAdCode = amapLocation.getAdCode();
                        }
                        getLocationInfo().street = amapLocation.getStreet();
                        getLocationInfo().streetNum = amapLocation.getStreetNum();
                        getLocationInfo().poiName = amapLocation.getPoiName();
                        // Each LocationCallback is removed once told, so it hears about one fix
                        // only.
                        Iterator<LocationCallback> moveList = callbacks.iterator();
                        while (moveList.hasNext()) {
                            LocationCallback cb = moveList.next();
                            if (cb != null) {
                                cb.onSuccess(getLocationInfo());
                            }
                            moveList.remove();
                        }
                    } else {
                        //定位失败
                        getLocationInfo().success = false;

                        Iterator<LocationCallback> moveList = callbacks.iterator();
                        while (moveList.hasNext()) {
                            LocationCallback cb = moveList.next();
                            if (cb != null) {
                                cb.onFailure("LOCATION_FAIL");
                            }
                            moveList.remove();
                        }
                    }
                }

                onLocationResult(getLocationInfo());

                client.onDestroy();
            }
        });
        // Posted before the fix starts, so a client that never answers still releases the pending
        // listeners after 3 s with whatever the cache holds.
        scheduleLocationTimeout();
        client.startLocation();
    }

    /**
     * lastRequestTime is set on each permitted request, and lastLocateTime only on a successful
     * fix. Because lastLocateTime starts at 0, the first request always starts a fix.
     */
    private long lastRequestTime;
    private long lastLocateTime;

    /**
     * Makes locateOrUseCache run on the main thread, posting it there when called from another
     * thread.
     */
    public void postRequestLocation(final LocationResultListener listener, final long timeout) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            locateOrUseCache(listener, timeout);
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    locateOrUseCache(listener, timeout);
                }
            });
        }
    }

    public void locateOrUseCache(LocationResultListener listener, long timeout) {
        // Without fine location permission, the listener is answered at once with success false,
        // nothing is queued and no fix starts.
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (PackageManager.PERMISSION_DENIED == permissionCheck) {
            mtopsdk.xstate.a_2.b("lng");
            mtopsdk.xstate.a_2.b("lat");
            locationInfo.success = false;
            if (listener != null) {
                listener.onLocated(locationInfo);
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // Timeouts below 10 s are raised, so a request for 5000 ms is treated as 10000 ms.
        if (timeout < 10 * 1000) {
            timeout = 10 * 1000;
        }

        if (listener != null) {
            pendingCallbacks.add(listener);
        }

        // The running fix will answer the just-queued listener from onLocationResult.
        if (locating) {
            return;
        }
        long now = lastRequestTime;
        // With a 30000 ms timeout, a successful fix 12 s old is returned directly, while one 40 s
        // old, or any failed fix, starts a new one.
        if (Math.abs(now - lastLocateTime) > timeout || null == locationInfo || !locationInfo.success) {
            startLocation(null);
        } else if (listener != null) {
            listener.onLocated(locationInfo);
        }
    }

    /**
     * Fires 3 s after a fix starts when no result has cleared it, answering the pending listeners
     * with the cached info.
     */
    private final Runnable locationTimeout = new Runnable() {
        @Override
        public void run() {
            onLocationResult(getLocationInfo());
        }
    };

    private void scheduleLocationTimeout() {
        handler.postDelayed(locationTimeout, 3000);
    }

    private void onLocationResult(LocationInfo locationInfo) {
        if (locationInfo != null) {
            // Double.MIN_VALUE is the smallest positive double, so only coordinates above zero are
            // published, and the untouched 0.0 of a never-located cache is skipped.
            if (locationInfo.latitude > Double.MIN_VALUE && locationInfo.longitude > Double.MIN_VALUE) {
                Mtop.instance(context).b(String.valueOf(locationInfo.longitude), String.valueOf(locationInfo.latitude));
                // Stores the coordinates as strings under lng and lat in the ihomeHP preferences.
                SharedPreferencesUtils.putString("ihomeHP", "lng", String.valueOf(locationInfo.longitude));
                SharedPreferencesUtils.putString("ihomeHP", "lat", String.valueOf(locationInfo.latitude));
            }
            if (!TextUtils.isEmpty(locationInfo.cityAdCode)){
                Mtop.instance(context).b().H.put("cityCode",locationInfo.cityAdCode);
            }

        }
        // Both the real result and the 3 s timeout end here. Removing the timeout stops it from
        // answering the same queue twice; requests posted from other threads stay.
        locating = false;
        handler.removeCallbacks(locationTimeout);
        // Each listener is removed before it is called, so it is answered once per drain.
        while (pendingCallbacks.size() > 0) {
            LocationResultListener lis = pendingCallbacks.remove(0);
            lis.onLocated(locationInfo);
        }
    }

    /**
     * Receives the shared LocationInfo object itself, which later fixes overwrite in place.
     */
    public interface LocationResultListener {
        void onLocated(@NonNull LocationInfo info);
    }

    /**
     * Told about the next fix to finish after addCallback, with the text LOCATION_FAIL on failure.
     */
    public interface LocationCallback {
        void onFailure(@NonNull String info);

        void onSuccess(@NonNull LocationInfo info);
    }
}
