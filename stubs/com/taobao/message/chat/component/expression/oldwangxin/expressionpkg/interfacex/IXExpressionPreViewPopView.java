// Stand-in for the expression kit's preview popup contract: show an expression over its cell, dismiss, ask.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import android.view.View;

public interface IXExpressionPreViewPopView {
    void show(String strId, String path, View parent);

    void dismiss();

    boolean isShowing();
}
