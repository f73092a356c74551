// Stand-in for the AliNav adapter registry: keeps the navigation service the app registers.
package com.taobao.android;

public class n {

    private static volatile AliNavServiceInterface sService;

    public static void a(AliNavServiceInterface service) {
        sService = service;
    }

    /** The registered navigation service, or null before the app registers one. */
    public static AliNavServiceInterface a() {
        return sService;
    }
}
