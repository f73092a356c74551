// Stand-in for the mini-app engine (Ariver, a host this build has not): how an app info update runs.
package com.alibaba.ariver.resource.api.prepare;

public enum UpdateMode {
    SYNC, ASYNC
}
