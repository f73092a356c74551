/*
 * Body of the AB test detail reply; getRetMsg returns the message part of the first ret entry.
 */
package com.taobao.ranger3.biz;

import com.taobao.ranger3.data.PageDetail;

public class ReinforceResponse implements IDataObject {
    public PageDetail data;
    /** "CODE::message" */
    public String[] ret;

    public PageDetail getData() {
        return data;
    }

    public String getRetMsg() {
        if (ret == null || ret.length == 0 || ret[0] == null) {
            return "";
        }
        // "FAIL::busy" gives "busy"; text without "::" comes back whole, and a missing entry gives
        // "".
        int i = ret[0].indexOf("::");
        return i < 0 ? ret[0] : ret[0].substring(i + 2);
    }
}
