package com.taobao.pha.core.phacontainer;

/**
 * ContainerComponents exposes one through getExtension; ManifestLoader asks it for a worker's
 * source before downloading it.
 */
public interface ContainerExtension {

    /**
     * The worker script at url, or empty to have it downloaded.
     */
    String getWorkerSource(String url);
}
