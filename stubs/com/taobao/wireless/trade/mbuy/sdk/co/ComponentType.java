// Stand-in for the legacy buy SDK's component type (com.taobao.wireless.trade.mbuy.sdk.co.ComponentType): the
// basic kinds of order component, BIZ for the business ones (told apart by their tag) and SYNTHETIC for the ones
// the page makes itself (item groups, dividers).
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentType {
    BRIDGE, CASCADE, DATEPICKER, INPUT, LABEL, MULTISELECT, SELECT, TABLE, TOGGLE, SERVICE_CHECK_BOX, RICHSELECT,
    EXPAND, VERIFICATION_CODE, BIZ, SYNTHETIC
}
