package com.taobao.taopai.api.publish;

/**
 * A publication known to the publish service by its id.
 */
public interface Publication {

    String getId();
}
