package com.taobao.pha.core.phacontainer;

/**
 * Marker interface with no methods; ContainerComponents exposes one through getExtension.
 */
public interface ContainerExtension {

}
