// Stand-in for the video player SDK's cover holder (its obfuscated name).
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

public class a_2 {
    private DWFrontCoverBean cover;

    public void a(DWFrontCoverBean cover) {
        this.cover = cover;
    }
}
