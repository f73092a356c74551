// Stand-in for the AV SDK's video proxy cache: the codes its failures carry.
package com.taobao.taobaoavsdk.spancache.library;

public class CacheErrorCode {
    public static final int SPAN_READ = 1;
    public static final int SPAN_APPEND = 2;
    public static final int SPAN_COMPLETE_APPEND = 3;
    public static final int SPAN_CLOSE = 4;
}
