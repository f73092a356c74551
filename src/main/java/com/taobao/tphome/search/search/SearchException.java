/*
 * Defines a checked exception for failed searches that carries its own message string, an optional
 * wrapped Exception and an optional raw filter Map. The constructor stores the message only in
 * exceptionMsg and passes nothing to the superclass, so Throwable's getMessage returns null and
 * callers must use getExceptionMsg. The accessors go through the static $ipChange hook when one is
 * installed and otherwise use the private fields.
 */
package com.taobao.tphome.search.search;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * @Description 查询异常
 */

public class SearchException extends Exception {
    private Exception exception;
    /**
     * A raw Map with no key or value types; whatever the thrower stores is returned unchanged.
     */
    private Map filterMap;
    private String exceptionMsg;
    public static transient volatile IpChange $ipChange;

    /**
     * Has no $ipChange check, unlike the accessors, so it always just assigns the field.
     */
    public SearchException(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public Map getFilterMap() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Map) change.ipc$dispatch("getFilterMap.()Ljava/util/Map;", new Object[]{this}) : this.filterMap;
    }

    public void setFilterMap(Map filterMap) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setFilterMap.(Ljava/util/Map;)V", new Object[]{this, filterMap});
        } else {
            this.filterMap = filterMap;
        }
    }

    public Exception getException() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Exception) change.ipc$dispatch("getException.()Ljava/lang/Exception;", new Object[]{this}) : this.exception;
    }

    public void setException(Exception exception) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setException.(Ljava/lang/Exception;)V", new Object[]{this, exception});
        } else {
            this.exception = exception;
        }
    }

    public String getExceptionMsg() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String) change.ipc$dispatch("getExceptionMsg.()Ljava/lang/String;", new Object[]{this}) : this.exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setExceptionMsg.(Ljava/lang/String;)V", new Object[]{this, exceptionMsg});
        } else {
            this.exceptionMsg = exceptionMsg;
        }
    }

    // Hot-patch entry for super calls; no super method is routed here, so every name is rejected.
    public static Object ipc$super(SearchException e, String s, Object... os) throws InstantReloadException {
        // A null s throws NullPointerException here, before the InstantReloadException is built.
        s.hashCode();
        // The message names the rejected key, its hash code and the class path.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/search/search/SearchException"));
    }
}
