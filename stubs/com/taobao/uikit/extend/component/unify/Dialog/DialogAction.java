// Stand-in for the uikit dialog button kind.
package com.taobao.uikit.extend.component.unify.Dialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
