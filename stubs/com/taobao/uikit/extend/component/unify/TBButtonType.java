// Stand-in for the uikit's button styles.
package com.taobao.uikit.extend.component.unify;

public enum TBButtonType {
    NORMAL
}
