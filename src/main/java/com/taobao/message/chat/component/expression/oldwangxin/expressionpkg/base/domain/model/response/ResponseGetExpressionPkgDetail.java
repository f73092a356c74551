/*
 * Store package detail; ExpressionPkgDetailAdapter treats a null list as empty.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/** One package of the store with its expressions. */
public class ResponseGetExpressionPkgDetail {
    /**
     * Public and mutable; whoever loads the detail fills both fields.
     */
    public ExpressionPkg expressionPkg;
    public List<Expression> list;
}
