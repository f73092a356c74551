package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/** One page of the expression store: its packages and whether more pages follow. */
public class ResponseLoadExpressionPkgs {
    public boolean hasMore;
    public List<ExpressionPkg> list;
}
