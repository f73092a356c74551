// Stand-in for the mini-app engine (Ariver, a host this build has not): the resources of an installed mini-app package.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public interface ResourceProvider {
    /** The resource the query names, or null. */
    Resource getRawResource(ResourceQuery query);
}
