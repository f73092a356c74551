package com.taobao.wopccore.service;

/** A monitor the host hands in to take the open platform's events instead of the app's tracker. */
public interface ExternalMonitorService {
}
