package com.alibaba.triver.kit.api.utils;

/** Stand-in for the Triver kit API's display helper: the app's own app.support.DisplayUtils2 does the work. */
public class DisplayUtils2 extends app.support.DisplayUtils2 {
}
