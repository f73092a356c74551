// Stand-in for the AMap location client: a device stand-in. It asks Android's LocationManager for the last known fix;
// with none (or no permission) it reports a failed AMapLocation, on the main thread as the SDK does.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * This stub posts one result whatever the option says, unlike AMap, which keeps reporting at
     * the option's interval unless a single fix is asked for.
     */
    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onLocationChanged(locate());
            }
        });
    }

    private AMapLocation locate() {
        AMapLocation result = new AMapLocation("lbs");
        Location last = null;
        try {
            LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
            }
        } catch (SecurityException e) {
            result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            result.setErrorInfo(e.getMessage());
            return result;
        }
        if (last == null) {
            result.setErrorCode(4);
            result.setErrorInfo("no location");
            return result;
        }
        result.set(last);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return result;
    }

    /**
     * This does nothing here, while AMap stops the updates that startLocation began.
     */
    public void stopLocation() {
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
    }
}
