package app.support;

/**
 * The app's settings for web package apps (offline bundles of pages).
 */
public class PackageAppConfig {

    /**
     * Folder, under the app's files, where the bundles are kept.
     */
    public String getRootDir() {
        return "packageapp";
    }
}
