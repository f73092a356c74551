// Stand-in for the mini-app engine (Ariver, a host this build has not): one resource of a mini-app package.
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    byte[] getBytes();

    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }
}
