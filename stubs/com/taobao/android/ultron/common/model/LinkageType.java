// Stand-in for the Ultron data model (com.taobao.android.ultron.common.model): how a change of a
// component reaches the rest of the page (a local refresh or a query of the page again).
package com.taobao.android.ultron.common.model;

public enum LinkageType {
    REFRESH, REQUEST
}
