package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgController;
import com.taobao.message.chat.component.expression.oldwangxin.Account;

import java.util.ArrayList;

/**
 * Gets a store package ready for the user. The packages here carry their expressions as picture URLs (no archive to
 * fetch or unpack), so the package is ready at once: the controller sees it downloading, then done; the caller adds it
 * to the user's packages.
 */
public class DownloadUnzipExpressionPkg extends UseCase<DownloadUnzipExpressionPkg.RequestValues, DownloadUnzipExpressionPkg.ResponseValue> {

    @Override
    protected void executeUseCase(RequestValues requestValues, UseCaseCallback<ResponseValue> callback) {
        ExpressionPkg pkg = requestValues.expressionPkg;
        ExpressionPkgController.setDownloading(pkg.getShopId(), true);
        callback.onProgress(new ResponseValue(new ResponseDownloadUnzipExpressionPkg(pkg, 0, null)));
        ExpressionPkgController.setDownloading(pkg.getShopId(), false);
        callback.onSuccess(new ResponseValue(new ResponseDownloadUnzipExpressionPkg(pkg, 100, new ArrayList<Expression>())));
    }

    public static class RequestValues {
        private final Account account;
        private final ExpressionPkg expressionPkg;

        public RequestValues(Account account, ExpressionPkg expressionPkg) {
            this.account = account;
            this.expressionPkg = expressionPkg;
        }
    }

    public static class ResponseValue {
        private final ResponseDownloadUnzipExpressionPkg response;

        public ResponseValue(ResponseDownloadUnzipExpressionPkg response) {
            this.response = response;
        }

        public ResponseDownloadUnzipExpressionPkg getDownloadUnzipExpressionPkgResponse() {
            return response;
        }
    }
}
