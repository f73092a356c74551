// Stand-in for the AV SDK's video view config (business tag and the short-named scaling/player/scenario options).
package com.taobao.taobaoavsdk.widget.media;

public class c {
    public String a;
    public int b;
    public int c;
    public int d;

    public c(String businessId) {
        this.a = businessId;
    }
}
