package com.taobao.wopccore.auth.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The open APIs an app key holds, by API category; each API's flag tells whether the user must agree
 * first. An official app holds every API.
 */
public class LicenseList {

    private static final String OFFICIAL = "official";

    public String appKey;
    public String appKeyType;
    private final Map<String, Map<String, Boolean>> licenses = new HashMap<>();

    public boolean isOfficial() {
        return OFFICIAL.equals(appKeyType);
    }

    public void addLicense(String apiCategory, Map<String, Boolean> apis) {
        licenses.put(apiCategory, apis);
    }

    public boolean containsLicense(String apiCategory, String apiName) {
        Map<String, Boolean> apis = licenses.get(apiCategory);
        return apis != null && apis.containsKey(apiName);
    }

    public boolean needShowAuthDialog(String apiCategory, String apiName) {
        Map<String, Boolean> apis = licenses.get(apiCategory);
        return apis != null && Boolean.TRUE.equals(apis.get(apiName));
    }

    public boolean isEmpty() {
        for (Map<String, Boolean> apis : licenses.values()) {
            if (!apis.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
