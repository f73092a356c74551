package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

/** Why a package could not be got ready: 1, the download or unpacking failed. */
public class ExpressionPkgDownloadUnzipError {
    private final int code;

    public ExpressionPkgDownloadUnzipError(int code) {
        this.code = code;
    }

    public String getMsg() {
        return code == 1 ? "表情包下载失败，请重试" : "表情包出错了";
    }
}
