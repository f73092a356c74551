// Stand-in for the message container's export service: a module answers the class of each component name it exports.
package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.IComponentized;

public abstract class ExportComponentService {
    /** The class exported under the name; null when the module exports none by it. */
    public abstract Class<? extends IComponentized> getClassByName(String serviceName);
}
