/*
 * Hands out the objects the expression screens use: the shared UseCaseHandler and a new
 * DownloadUnzipExpressionPkg on each call.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.app.Application;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;

/**
 * Hands the expression screens what they work with.
 */
public class Injection {
    /**
     * Always the same process-wide instance, so all work sent through it shares one queue.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    /**
     * Builds a fresh use case each time; it keeps no state between runs.
     */
    public static DownloadUnzipExpressionPkg provideDownloadUnzipExpressionPkg(Application application) {
        return new DownloadUnzipExpressionPkg();
    }
}
