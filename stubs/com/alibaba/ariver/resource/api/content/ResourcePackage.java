// Stand-in for the mini-app engine (Ariver, a host this build has not): a package of an app's resources, by app id.
package com.alibaba.ariver.resource.api.content;

public interface ResourcePackage {
    String appId();
}
