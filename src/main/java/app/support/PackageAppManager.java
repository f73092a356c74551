/*
 * Resolves once, per process, the folder under the app's files dir that holds web package apps.
 * The folder is named by the config registered with PackageAppService, or "packageapp" when none
 * is registered, and getRootDir stays null until init runs with a context.
 */
package app.support;

import android.content.Context;

import java.io.File;

/**
 * Prepares the folder of web package apps, named by the registered PackageAppConfig.
 */
public class PackageAppManager {

    private static final PackageAppManager instance = new PackageAppManager();

    private File rootDir;
    private boolean initialized;

    private PackageAppManager() {
    }

    public static PackageAppManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, boolean createDir) {
        // A null context does not mark the manager initialized, so a later call with a real
        // context can still set the folder.
        if (initialized || context == null) {
            return;
        }
        PackageAppConfig config = PackageAppService.getWvPackageAppConfig();
        String name = config != null ? config.getRootDir() : "packageapp";
        rootDir = new File(context.getFilesDir(), name);
        if (createDir && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        initialized = true;
    }

    public File getRootDir() {
        return rootDir;
    }
}
