// Stand-in for the short-video SDK's UT callback (com.taobao.fscrmid.track.UTCallback): told the
// current video's page properties.
package com.taobao.fscrmid.track;

import java.util.Map;

public class UTCallback {

    public void onPageUTPropertiesUpdate(Map utProperties) {
    }
}
