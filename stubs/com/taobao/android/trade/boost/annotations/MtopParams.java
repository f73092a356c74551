// Stand-in for the trade SDK's request annotation (com.taobao.android.trade.boost.annotations): the
// gateway unit strategies a request can name.
package com.taobao.android.trade.boost.annotations;

public @interface MtopParams {

    enum UnitStrategy {
        UNIT_TRADE
    }
}
