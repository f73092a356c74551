/*
 * Mutable request state: a selected flag, the info that identifies the target item, and extra
 * string parameters. info and extraParams start non-null, but ext inside info starts null.
 */
package com.taobao.android.community.collection.component.state;

import java.util.HashMap;

public class RequestParam {
    public boolean selected;
    public RequestInfo info = new RequestInfo();

    public HashMap<String, String> extraParams = new HashMap<>();

    public static class RequestInfo {
        public String postId;
        public String collectType;
        public HashMap<String, String> ext;
    }

}
