// Stand-in for the mini-app engine (Triver, a host this build has not): the framework package under its short name,
// with the framework's app model.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.AppxResourcePackage;

public abstract class e extends AppxResourcePackage {

    public abstract AppModel getAppModel();
}
