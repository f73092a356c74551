// Stand-in for the mini-app engine (Triver kit, a host this build has not): how often an app's load was retried.
package com.alibaba.triver.kit.api.model;

public class RetryInfo {
    public int retryCount;
}
