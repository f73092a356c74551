// Stand-in for the mini-app engine (Triver, a host this build has not): the stored app infos, by app id and version.
// No package server answers here, so nothing is stored.
package com.alibaba.triver.appinfo.storage;

import java.util.HashMap;
import java.util.Map;

public class AppInfoStorage {

    private static final AppInfoStorage INSTANCE = new AppInfoStorage();

    private final Map<String, AppInfoDao> infos = new HashMap<>();

    public static AppInfoStorage getInstance() {
        return INSTANCE;
    }

    /** The stored info of the app at the version ("*": any), or null. */
    public synchronized AppInfoDao getAppInfo(String appId, String version) {
        return infos.get(appId + "@" + version);
    }
}
