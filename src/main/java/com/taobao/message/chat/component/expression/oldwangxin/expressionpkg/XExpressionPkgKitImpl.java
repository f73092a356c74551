package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.content.Context;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.ExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;

/** The expression kit's pieces the pages ask for: the popup that previews a pressed expression. */
public class XExpressionPkgKitImpl {

    public IXExpressionPreViewPopView getExpressionPreViewPopView(Context context) {
        return new ExpressionPreViewPopView();
    }
}
