// Stand-in for the open security guard SDK (a device's secure store): it holds no keys here, so it offers neither a
// secure data store nor static-data encryption, and callers keep nothing in it.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {

    private static final SecurityGuardManager instance = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        return instance;
    }

    /** No secure data store: null. */
    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }

    /** No static-data component: null. */
    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }
}
