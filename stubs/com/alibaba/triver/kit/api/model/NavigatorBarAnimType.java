// Stand-in for the mini-app engine (Triver kit, a host this build has not): how a navigation bar shows or hides.
package com.alibaba.triver.kit.api.model;

public enum NavigatorBarAnimType {
    NONE, ALPHA, TRANSLATE
}
