/*
 * Reports whether a package name is among those the PackageManager lists as installed.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageChecker {
    /**
     * 判断包名对应的app是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Each call fetches the whole installed list and searches it linearly. A null list counts
        // as nothing installed, so the result is false.
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        List<String> packages = new ArrayList<>();
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                String pn = infos.get(i).packageName;
                packages.add(pn);
            }
        }
        return packages.contains(packageName);
    }
}
