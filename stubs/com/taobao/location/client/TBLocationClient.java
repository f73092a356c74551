// Stand-in for the location SDK's client: a device stand-in. The last fix is Android's newest last
// known location; null with none or without the permission.
package com.taobao.location.client;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.taobao.location.common.TBLocationDTO;
import com.taobao.tao.Globals;

public class TBLocationClient {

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
