/*
 * Groups the bridge, the page container factory and the extension that a container works with, and
 * exposes each one only through a getter.
 */
package com.taobao.pha.core.phacontainer;

public class ContainerComponents {

    private ContainerBridge bridge;
    private PageContainerFactory pageContainerFactory;
    private ContainerExtension extension;

    public ContainerBridge getBridge() {
        return bridge;
    }

    public PageContainerFactory getPageContainerFactory() {
        return pageContainerFactory;
    }

    public ContainerExtension getExtension() {
        return extension;
    }
}
