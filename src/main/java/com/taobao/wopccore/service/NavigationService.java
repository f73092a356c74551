package com.taobao.wopccore.service;

/** Opens a URI for the open platform, as UriNavigator serves it. */
public interface NavigationService {
    boolean a(String uri, boolean requireActivity);
}
