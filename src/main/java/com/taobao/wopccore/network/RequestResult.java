/*
 * Holder for one call's outcome; the error fields are filled only on failure.
 */
package com.taobao.wopccore.network;

public class RequestResult<T> {

    // 是否成功
    public boolean success;

    // 接口返回码
    public String errorCode;

    // 错误信息
    public String errorMessage;

    // 结果对象
    public T data;
}
