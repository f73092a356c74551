// Stand-in for the mini-app engine's (Ariver) app info manager: the package model of an installed mini-app; the
// engine gives the implementation through RVProxy.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVAppInfoManager {
    AppModel getAppModel(AppInfoQuery query);
}
