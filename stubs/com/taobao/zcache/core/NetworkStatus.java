// Stand-in for the ZCache native core: the network the core may download over.
package com.taobao.zcache.core;

public enum NetworkStatus {
    None, WiFi, SlowCellular, FastCellular
}
