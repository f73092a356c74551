// Stand-in for the mini-app engine (Ariver, a host this build has not): the started mini-apps' records, by start
// token. No mini-app starts here, so there is none.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVMain {

    private static final Map<Long, RVAppRecord> RECORDS = new ConcurrentHashMap<>();

    public static RVAppRecord getAppRecord(long startToken) {
        return RECORDS.get(startToken);
    }
}
