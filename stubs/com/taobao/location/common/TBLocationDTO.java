// Stand-in for the location SDK's fix record: a position as the SDK hands it out.
package com.taobao.location.common;

public class TBLocationDTO {
    public Double longitude;
    public Double latitude;

    /** Whether the fix has a position. */
    public boolean isNavSuccess() {
        return longitude != null && latitude != null;
    }

    public String getLongitude() {
        return longitude == null ? null : String.valueOf(longitude);
    }

    public String getLatitude() {
        return latitude == null ? null : String.valueOf(latitude);
    }
}
