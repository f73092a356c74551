// Stand-in for the AliNav adapter registry: keeps the navigation service the app registers.
package com.taobao.android;

public class n {

    private static volatile AliNavServiceInterface sService;

    public static void a(AliNavServiceInterface service) {
        sService = service;
    }
}
