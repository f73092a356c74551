package app.support;

/**
 * The last location fix: whether it succeeded, the coordinates and the city codes.
 */
public class LocationInfo {
    public boolean success;
    public double latitude;
    public double longitude;
    public String cityCode;
    public String cityAdCode;
}
