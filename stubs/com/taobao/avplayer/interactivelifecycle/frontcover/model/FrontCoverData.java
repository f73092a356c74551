// Stand-in for the AV SDK's front cover data under its readable name: the cover holder a_2.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

public class FrontCoverData extends a_2 {

    public void setFrontCoverBean(DWFrontCoverBean cover) {
        a(cover);
    }
}
