// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's view of the app it runs in.
package com.alibaba.ariver.kernel.common.service;

import android.app.Application;

public interface RVEnvironmentService {

    Application getApplicationContext();
}
