/*
 * Carries one request outcome: a string code from RetCode, a message and, on success, the parsed
 * NodeBundle. The enum maps each outcome to its numeric string, and getRetCode maps a string back
 * to the enum.
 */
package com.taobao.android.bifrost.data;

import android.support.annotation.Nullable;

import com.taobao.android.bifrost.data.model.node.NodeBundle;

/**
 * 数据请求结果的包装类
 *
 */

public class DataResult {

    /**
     * 结果码，见 {@link RetCode}
     */
    public String code;

    /**
     * 请求结果消息，失败时是具体的错误内容，方便上报和调试
     */
    public String message;
    public NodeBundle bundle;

    public DataResult() {
    }

    public DataResult(String retCode, String retMsg, NodeBundle bundle) {
        this.code = retCode;
        this.message = retMsg;
        this.bundle = bundle;
    }

    /**
     * Leaves bundle null, for failures that have no parsed data.
     */
    public DataResult(RetCode retCode, String retMsg) {
        this.code = retCode.retCode;
        this.message = retMsg;
    }

    /**
     * Always starts as SUCCESS. Callers may overwrite code, as DataRequester does when setting
     * EMPTY.
     */
    public DataResult(NodeBundle bundle) {
        this.code = DataResult.RetCode.SUCCESS.retCode;
        this.bundle = bundle;
    }

    public enum RetCode {
        SUCCESS("0"),      // 成功
        EMPTY("100"),      // 数据为空
        FAIL_REQUEST("101"),   // 数据请求失败
        FAIL_RESPONSE_PARSE("102"),   // 网络请求返回解析失败
        FAIL_UNKNOWN("103")
        ;
        public String retCode;

        RetCode(String code) {
            retCode = code;
        }

        /**
         * Matches by a linear scan with equalsIgnoreCase, so "101" returns FAIL_REQUEST and an
         * unlisted or null code returns null.
         */
        @Nullable
        public static RetCode getRetCode(String code) {
            for (RetCode retCode : RetCode.values()) {
                if (retCode.retCode.equalsIgnoreCase(code)) {
                    return retCode;
                }
            }

            return null;
        }
    }
}
