package app.support;

/**
 * Holds the package-app settings that the web container uses.
 */
public class PackageAppService {

    private static volatile PackageAppConfig config;

    public static void registerWvPackageAppConfig(PackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }

    public static PackageAppConfig getWvPackageAppConfig() {
        return config;
    }
}
