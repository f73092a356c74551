package app.support;

/**
 * Holds the supplier the monitors read the device id from.
 */
public class DeviceIdRegistry {

    private static volatile DeviceIdSupplier supplier;

    public static void setSupplier(DeviceIdSupplier deviceIdSupplier) {
        supplier = deviceIdSupplier;
    }

    public interface DeviceIdSupplier {
        String getDeviceId();
    }
}
