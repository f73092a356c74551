// Stand-in for the ZCache native core wrapper's interface: the update callback its callers pass.
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {

    interface UpdateCallback {
        /** error is null when the update succeeded. */
        void finish(String packName, Error error);
    }
}
