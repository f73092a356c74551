// Stand-in for the share SDK's share content (com.taobao.share.globalmodel.TBShareContent).
package com.taobao.share.globalmodel;

import java.io.Serializable;
import java.util.Map;

public class TBShareContent implements Serializable {

    public String businessId;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public Map<String, String> extraParams;
    public Map<String, Object> templateParams;

    /** The share's tracking arguments: the business that shares. */
    public String originUTArgs() {
        return "businessId=" + (businessId == null ? "" : businessId);
    }
}
