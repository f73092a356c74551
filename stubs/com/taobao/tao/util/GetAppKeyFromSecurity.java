// Stand-in for the Taobao utility that reads the app key from the security guard's store; there is no
// security guard here, so no key is stored under any index.
package com.taobao.tao.util;

public class GetAppKeyFromSecurity {

    public static String getAppKey(int index) {
        return null;
    }
}
