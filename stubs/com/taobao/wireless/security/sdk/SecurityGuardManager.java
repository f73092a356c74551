// Stand-in for the security guard SDK (a device's secure store): it holds no keys here, so it offers no static-data
// decryption and callers keep their values as they are.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {

    private static final SecurityGuardManager instance = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        return instance;
    }

    /** No static-data component: null. */
    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    /** No secure data store: null. */
    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }
}
