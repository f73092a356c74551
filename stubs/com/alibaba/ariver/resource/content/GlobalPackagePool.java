// Stand-in for the mini-app engine (Ariver, a host this build has not): the resource packages shared by all mini-apps,
// by app id.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;

import java.util.HashMap;
import java.util.Map;

public class GlobalPackagePool {

    private static final GlobalPackagePool instance = new GlobalPackagePool();
    private final Map<String, ResourcePackage> packages = new HashMap<>();

    public static GlobalPackagePool getInstance() {
        return instance;
    }

    public synchronized ResourcePackage getPackage(String appId) {
        return packages.get(appId);
    }

    public synchronized void add(ResourcePackage resourcePackage) {
        packages.put(resourcePackage.appId(), resourcePackage);
    }
}
