package com.taobao.wopccore.service;

/** The open platform's rules and default licences from the app's config. */
public interface RuleService {
}
