/*
 * Empty interface for the bridge object that ContainerComponents hands out.
 */
package com.taobao.pha.core.phacontainer;

public interface ContainerBridge {

}
