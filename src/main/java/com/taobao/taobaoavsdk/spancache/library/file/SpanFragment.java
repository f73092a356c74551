/*
 * One contiguous part of a cached resource: bytes from start up to end are written, and writing
 * may continue up to limit, which is the next fragment's start or the total size.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

public class SpanFragment {
    public int start = 0;
    public int end = 0;
    public int limit = 0;

    public int getRemaining() {
        return limit - end;
    }

    @Override
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SpanFragemnt").append(":")
                .append("limit=").append(limit).append(",")
                .append("start=").append(start).append(",")
                .append("end=").append(end);
        return sb.toString();
    }

    /**
     * Gives the "start,end" pair that SpanMeta.serialize joins; limit is left out.
     */
    public String toRangeString(){
        StringBuffer sb = new StringBuffer();
        sb.append(start).append(",").append(end);
        return sb.toString();
    }

}
