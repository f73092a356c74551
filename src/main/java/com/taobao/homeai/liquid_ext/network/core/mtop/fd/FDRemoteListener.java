/*
 * Wraps an IRemoteBaseListener so that each success, error or system-error callback first records
 * a history entry built from the response, then forwards the same arguments unchanged to the
 * wrapped listener if there is one. The entry is a MtopHistroyBean holding the current time in
 * milliseconds and a trace id taken from the response headers. It also holds the api name or, for
 * one api, the first key of the response data, plus the success flag and, on failure, the return
 * code and message. The entry goes to the MtopHistoryManager singleton. Every method first
 * forwards to $ipChange through ipc$dispatch when that field is set.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.fd;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.network.core.mtop.MtopHistoryManager;
import com.taobao.homeai.liquid_ext.network.core.mtop.bean.MtopHistroyBean;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FDRemoteListener implements IRemoteBaseListener {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "FDRemoteListener";
    /**
     * Text returned as the trace id when no usable header value exists, so the history line shows
     * "null" instead of an empty slot.
     */
    private static final String NULL = "null";
    /**
     * The wrapped listener may be null, in which case the callbacks only record history.
     */
    private IRemoteBaseListener listener = null;

    public FDRemoteListener(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            ((IpChange) tmpIp).ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
        } else {
            // Recording runs before forwarding, and the wrapped listener receives the original
            // code, response and context untouched.
            getMtopHistroy(mtopResponse);
            if (listener != null) {
                listener.onSystemError(i, mtopResponse, o);
            }
        }
    }

    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            ((IpChange) tmpIp).ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
        } else {
            getMtopHistroy(mtopResponse);
            if (listener != null) {
                listener.onSuccess(i, mtopResponse, baseOutDo, o);
            }
        }

    }

    public void onError(int i, MtopResponse mtopResponse, Object o) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            ((IpChange) tmpIp).ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
        } else {
            getMtopHistroy(mtopResponse);
            if (listener != null) {
                listener.onError(i, mtopResponse, o);
            }
        }
    }

    /**
     * A null response records nothing, so the history holds only calls that produced a response.
     */
    private void getMtopHistroy(MtopResponse mtopResponse) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            ((IpChange) tmpIp).ipc$dispatch("getMtopHistroy.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
        } else {
            if (mtopResponse == null) {
                return;
            }
            MtopHistroyBean mtopHistroyBean = new MtopHistroyBean();
            // Stored as decimal epoch milliseconds, e.g. "1000" for one second past the epoch.
            mtopHistroyBean.time = new Date().getTime() + "";
            mtopHistroyBean.traceId = getTraceId(mtopResponse);
            mtopHistroyBean.api = mtopResponse.getApi();
            // For that api only, and only when the data JSON has at least one key, the first key
            // becomes msCode and api is blanked. toString then writes msCode in the api position
            // rather than the shared api name.
            if ("mtop.taobao.aihome.tac.execute".equals(mtopHistroyBean.api) && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().keys() != null && mtopResponse.getDataJsonObject().keys().hasNext()) {
                mtopHistroyBean.msCode = (String) mtopResponse.getDataJsonObject().keys().next();
                mtopHistroyBean.api = "";
            }

            // status is the text "true" or "false". code and msg are filled only on failure, so
            // success lines leave them empty and toString omits them.
            if (mtopResponse.isApiSuccess()) {
                mtopHistroyBean.status = mtopResponse.isApiSuccess() + "";
            } else {
                mtopHistroyBean.status = mtopResponse.isApiSuccess() + "";
                mtopHistroyBean.code = mtopResponse.getRetCode() + "";
                mtopHistroyBean.msg = mtopResponse.getRetMsg();
            }
            MtopHistoryManager.getInstance().addHistory(mtopHistroyBean);
        }
    }

    /**
     * Checks three header keys in fixed priority and returns the first value of the first key that
     * is present with a non-null list. For example, if both "server-trace-id" and "x-eagleeye-id"
     * exist, the former wins. With no match, the result is NULL.
     */
    private String getTraceId(MtopResponse response) {

        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (String) ((IpChange) tmpIp).ipc$dispatch("getTraceId.(Lmtopsdk/mtop/domain/MtopResponse;)Ljava/lang/String;", new Object[]{this, response});
        } else {
            String tmtId = NULL;
            // A null response, null headers or an empty header map all give NULL without any key
            // lookups.
            if (response == null || response.getHeaderFields() == null || response.getHeaderFields().size() <= 0) {
                return tmtId;
            }
            // containsKey and get() != null are both checked because a key may map to null, and
            // the lookups are exact-case.
            if (response.getHeaderFields().containsKey("server-trace-id") && response.getHeaderFields().get("server-trace-id") != null) {
                tmtId = getStringByKey(response.getHeaderFields(), "server-trace-id");
            } else if (response.getHeaderFields().containsKey("EagleEye-TraceId") && response.getHeaderFields().get("EagleEye-TraceId") != null) {
                tmtId = getStringByKey(response.getHeaderFields(), "EagleEye-TraceId");
            } else if (response.getHeaderFields().containsKey("x-eagleeye-id") && response.getHeaderFields().get("x-eagleeye-id") != null) {
                tmtId = getStringByKey(response.getHeaderFields(), "x-eagleeye-id");
            }

            return tmtId;
        }
    }

    /**
     * Returns the first element of the header's value list. It returns NULL when the map is null
     * or empty, the key is absent or mapped to null, or the list is empty.
     */
    private String getStringByKey(Map<String, List<String>> header, String key) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (String) ((IpChange) tmpIp).ipc$dispatch("getStringByKey.(Ljava/util/Map;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, header, key});
        } else {
            String tmtId = NULL;

            if (header == null || header.size() == 0) {
                return tmtId;
            }
            if (!header.containsKey(key) || header.get(key) == null) {
                return tmtId;
            }
            if (header.get(key).size() > 0) {
                tmtId = header.get(key).get(0);
            }
            return tmtId;
        }
    }
}
