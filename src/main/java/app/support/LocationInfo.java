package app.support;

/**
 * The last location fix: whether it succeeded, the coordinates, the address and the city codes.
 */
public class LocationInfo {
    public boolean success;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public long time;
    public String country;
    public String province;
    public String cityCode;
    public String city;
    public String district;
    public String address;
    public String adCode;
    public String cityAdCode;
    public String street;
    public String streetNum;
    public String poiName;
}
