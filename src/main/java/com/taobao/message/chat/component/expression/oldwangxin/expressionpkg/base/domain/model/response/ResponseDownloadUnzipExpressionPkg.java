/*
 * Reports how far getting a package ready has gone. DownloadUnzipExpressionPkg sends it twice:
 * once with progress 0 and a null list while the package counts as downloading, then with 100 and
 * an empty list on success.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/** Where the download of a package stands: the package, the percent done and, once unpacked, its expressions. */
public class ResponseDownloadUnzipExpressionPkg {
    private final ExpressionPkg expressionPkg;
    private final int progress;
    /**
     * Null until the package is ready, so readers must check it before use.
     */
    private final List<Expression> list;

    public ResponseDownloadUnzipExpressionPkg(ExpressionPkg expressionPkg, int progress, List<Expression> list) {
        this.expressionPkg = expressionPkg;
        // Percent done, 0 to 100.
        this.progress = progress;
        this.list = list;
    }

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    public int getProgress() {
        return progress;
    }

    public List<Expression> getList() {
        return list;
    }
}
