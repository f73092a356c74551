/*
 * Singleton that supplies a location to a city listener and/or a callback. If permission is
 * already granted and a successful location is cached, it answers at once. If permission is
 * missing, a denial was recorded earlier and a callback is given, it reports failure without
 * asking. Otherwise it asks for permission: a denial reports failure and records the denial, while
 * a grant registers a callback with HomeLocationManager. Every listener result goes through
 * HomeUserManager.loadHotCity, with null info when no location was obtained.
 */
package app.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.homeai.utils.HomeUserManager;

public class LocationLoader {
    /**
     * Created lazily on the first getInstance call.
     */
    private static LocationLoader instance;
    private LocationLoader() {
    }

    public static LocationLoader getInstance() {
        if (instance == null) {
            instance = new LocationLoader();
        }
        return instance;
    }

    public void requestLocation(final Context context, final HomeUserManager.CityListener listener, final HomeLocationManager.LocationCallback callback) {
        // Fast path: it needs both the fine-location permission and a cached location whose
        // success flag is set.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && HomeLocationManager.getInstance(context).getLocationInfo() != null
                && HomeLocationManager.getInstance(context).getLocationInfo().success) {
            //有权限，且已定位
            LocationInfo info = HomeLocationManager.getInstance(context).getLocationInfo();
            if (callback != null) {
                callback.onSuccess(info);
            }
            if (listener != null) {
                deliverLocation(listener, info);
            }
            return;
        }
        // The denial flag is written in onDenied below; no code shown here ever clears it.
        boolean hasDeniedCache = SharedPreferencesUtils.getBoolean4("ihomeHP", "has_denied_location", false);
        boolean hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The early failure needs a non-null callback; with a null callback the permission request
        // still goes ahead even after an earlier denial.
        if (!hasPermission && hasDeniedCache && callback != null) {
            //无权限，且被拒绝
            callback.onFailure("NO_PERMISSION");
            return;
        }
        PermissionRequester.request(context, new String[]{})
                .setMessage("为提供更好的就近服务，需要您的地理位置信息。")
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        // Even after a denial the listener is still served, with null info, and
                        // the failure reason is "NO_PERMISSION".
                        forwardLocation(LocationLoader.this, listener, null);
                        if (callback != null) {
                            callback.onFailure("NO_PERMISSION");
                        }
                        // The denial is recorded only after the listener and callback have been
                        // notified.
                        SharedPreferencesUtils.putBoolean("ihomeHP", "has_denied_location", true);
                    }
                }).onGranted(new Runnable() {
            @Override
            public void run() {
                //请求定位
                HomeLocationManager.getInstance(context).addCallback(new HomeLocationManager.LocationCallback() {
                    @Override
                    public void onSuccess(@NonNull LocationInfo info) {
                        //定位成功
                        forwardLocation(LocationLoader.this, listener, info);
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String reason) {
                        //定位失败，请求热门城市
                        forwardLocation(LocationLoader.this, listener, null);
                        if (callback != null) {
                            callback.onFailure(reason);
                        }
                    }
                });
            }
        }).start();

    }

    private void deliverLocation(HomeUserManager.CityListener listener, LocationInfo info) {
        // Every listener path ends here, with the resolved location or null.
        HomeUserManager.getInstance().loadHotCity(listener, 2000, info);
    }

    /**
     * Static helper that the anonymous callbacks call through LocationLoader.this.
     */
    private static void forwardLocation(LocationLoader locationLoader, HomeUserManager.CityListener listener, LocationInfo info) {
        locationLoader.deliverLocation(listener, info);
    }
}
