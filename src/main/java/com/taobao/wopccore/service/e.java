package com.taobao.wopccore.service;

import java.util.List;
import java.util.Map;

/** The open platform's rule lists and default licences, as OrangeRuleProvider serves them. */
public interface e extends RuleService {

    List<String> a();

    List<String> b();

    List<String> c();

    /** Default licences of the WindVane bridges ("true" allows one). */
    Map<String, String> d();

    /** Default licences of the Weex modules ("true" allows one). */
    Map<String, String> e();

    List<String> f();
}
