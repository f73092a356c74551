// Stand-in for the location SDK's client: a device stand-in. The last fix is Android's newest last
// known location; null with none or without the permission.
package com.taobao.location.client;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.tao.Globals;

public class TBLocationClient {

    /** A client for a screen. */
    public static TBLocationClient a(Context context) {
        return new TBLocationClient();
    }

    /** Hands the last fix (null with none) to the listener on the given looper. */
    public void a(TBLocationOption option, final a_2 listener, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(getLastLocation());
            }
        });
    }

    public static TBLocationDTO getLastLocation() {
        Context context = Globals.getApplication();
        if (context == null) {
            return null;
        }
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (last == null) {
            return null;
        }
        TBLocationDTO dto = new TBLocationDTO();
        dto.longitude = last.getLongitude();
        dto.latitude = last.getLatitude();
        return dto;
    }
}
