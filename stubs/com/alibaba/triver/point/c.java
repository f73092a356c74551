// Stand-in for the mini-app engine (Triver, a host this build has not): the extension told that the main process
// asks a mini-app process to start an app (its URL, start token, app model and start parameters).
package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

public interface c {
    void a(String url, long startToken, AppModel appModel, Bundle startParams);
}
