// Stand-in for the location SDK's fix listener under its short name (com.taobao.location.client.a).
package com.taobao.location.client;

import com.taobao.location.common.TBLocationDTO;

public interface a_2 {

    void onLocationChanged(TBLocationDTO location);
}
