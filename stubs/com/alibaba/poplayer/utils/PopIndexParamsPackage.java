// Stand-in for the PopLayer popup SDK: the cache of index params built for pre-processed pops. No pop is
// pre-processed here, so it holds none and a config change has nothing to clear.
package com.alibaba.poplayer.utils;

public class PopIndexParamsPackage {

    private static final PopIndexParamsPackage INSTANCE = new PopIndexParamsPackage();

    public static PopIndexParamsPackage getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
    }
}
