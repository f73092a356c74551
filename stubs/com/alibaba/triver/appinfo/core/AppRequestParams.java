// Stand-in for the mini-app engine (Triver, a host this build has not): the apps one info request asks for: the main
// app (id, version) and the others (id to version), with the start values.
package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppRequestParams {

    public Pair<String, String> mainRequest;
    public Map<String, String> extRequest;
    public Bundle startParams;

    /** Every app asked for: the main one first, then the others. */
    public List<String> getRequests() {
        List<String> requests = new ArrayList<>();
        if (mainRequest != null) {
            requests.add(mainRequest.first);
        }
        if (extRequest != null) {
            requests.addAll(extRequest.keySet());
        }
        return requests;
    }
}
