// Stand-in for the SmartRefreshLayout pull-to-refresh container: how a header moves as the content is pulled
// (moved along with it, or stretched to the pulled height).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
