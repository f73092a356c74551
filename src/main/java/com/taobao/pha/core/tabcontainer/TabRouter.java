package com.taobao.pha.core.tabcontainer;

/**
 * Maps a path inside a mini-app package to the CDN URL it is served from.
 */
public interface TabRouter extends UrlResolver {
    String resolve(String pathInPackage);
}
