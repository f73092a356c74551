// Stand-in for the message SDK's app version provider.
package com.taobao.message.kit.provider;

public interface IAppVersionProvider {
    boolean isTestVersion();
}
