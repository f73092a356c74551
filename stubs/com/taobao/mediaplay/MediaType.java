// Stand-in for the media player SDK's media kinds.
package com.taobao.mediaplay;

public enum MediaType {
    VIDEO, LIVE
}
