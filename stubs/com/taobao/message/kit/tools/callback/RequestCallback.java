// Stand-in for the message kit's request callback: the kit's two-way callback (done with results, progress, failed) under its request name.
package com.taobao.message.kit.tools.callback;

import com.taobao.message.kit.callback.CallBack2;

public interface RequestCallback extends CallBack2 {
}
