// Stand-in for the uikit dialog theme.
package com.taobao.uikit.extend.component.unify.Dialog;

public enum Theme {
    LIGHT, DARK
}
