package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;

/**
 * Hands the expression screens what they work with.
 */
public class Injection {
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }
}
