// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page's kit, with the values it was
// opened with.
package com.alibaba.triver.kit.api;

import android.os.Bundle;

public interface JsBridge {

    Bundle getParams();
}
