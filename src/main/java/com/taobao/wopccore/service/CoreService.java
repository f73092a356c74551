package com.taobao.wopccore.service;

/** The host's core services as the open platform sees them; the platform calls none of its own. */
public interface CoreService {
}
