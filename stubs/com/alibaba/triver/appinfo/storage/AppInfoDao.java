// Stand-in for the mini-app engine (Triver, a host this build has not): a stored app info and when it was fetched.
package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

public class AppInfoDao {
    public AppModel appInfo;
    public long lastRequestTimeStamp;
}
