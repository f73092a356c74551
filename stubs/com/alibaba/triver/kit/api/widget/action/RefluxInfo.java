package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the Triver kit API's marker of a title bar widget shown on a page reached from outside the app. */
public interface RefluxInfo {
}
