/*
 * Evaluates to the fixed height 550 on every call, ignoring both the arguments and the runtime
 * context it receives.
 */
package com.taobao.tphome.search.customview;

import com.taobao.android.dinamicx.u;

import app.support.BuiltinFunction;

public class SearchEmptyHeightParser extends BuiltinFunction {

    public static final long DX_PARSER_SEARCHEMPTYHEIGHT = 1353319173809761519L;

    @Override
    public Object evalWithArgs(final Object[] args, final u runtimeContext) {

        //空搜时高度固定为 550
        return 550;
    }

}
