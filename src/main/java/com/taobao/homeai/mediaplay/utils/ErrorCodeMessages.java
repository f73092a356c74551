/*
 * Translates numeric player error codes, given as strings, into short human-readable messages. A
 * static table is filled once when the class loads. After that it is only read, through
 * getErrorMessage, which falls back to a fixed "UNKNOW" text.
 */
package com.taobao.homeai.mediaplay.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class ErrorCodeMessages
{
    /**
     * When this hook is set, getErrorMessage hands its argument to ipc$dispatch and returns that
     * result instead of reading the table.
     */
    public static transient volatile IpChange $ipChange;
    private static HashMap<String, String> errorMessages = new HashMap();
    static
    {

        errorMessages.put("-10001", "加载动态库失败");
        errorMessages.put("-10002", "无效的流地址");
        errorMessages.put("-10603", "流被禁止访问");
        errorMessages.put("-10604", "找不到流");
        errorMessages.put("-10605", "断流");
        errorMessages.put("-10608", "启播请求超时");
        errorMessages.put("-10609", "接收音视频头信息超时");
        errorMessages.put("-10610", "接收数据超时");
        errorMessages.put("-10611", "服务端配置主动降级");
        errorMessages.put("-10612", "MTU探测不通");

        errorMessages.put("-541478725", "AVERROR_EOF");
        errorMessages.put("-103", "网络错误");
        errorMessages.put("-1", "不允许操作");
        errorMessages.put("-2", "没有这个文件或目录");
        errorMessages.put("-4", "系统中断");
        errorMessages.put("-5", "I/O错误");
        errorMessages.put("-7", "参数太长");
        errorMessages.put("-13", "权限拒绝");
        errorMessages.put("-27", "文件太大");
        errorMessages.put("-32", "通道破坏");

        errorMessages.put("-483", "httpcode 483");
        errorMessages.put("-101", "链接拒绝");
        errorMessages.put("-404", "httpcode 404");
        errorMessages.put("-111", "连接拒绝");
        errorMessages.put("-400", "httpcode 400");
        errorMessages.put("-403", "httpcode 403");
    }

    public static String getErrorMessage(String code){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{code});
        }
        // Null or empty codes, and codes absent from the table, yield "UNKNOW". Matching is exact
        // on the string, so "-10605" finds its entry while "10605" or " -10605" does not.
        return !TextUtils.isEmpty(code) && errorMessages.containsKey(code) ? (String)errorMessages.get(code) : "UNKNOW";
    }
}
