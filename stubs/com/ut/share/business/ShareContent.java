// Stand-in for the share SDK's share request (com.ut.share.business.ShareContent).
package com.ut.share.business;

import java.util.List;
import java.util.Map;

public class ShareContent {

    public String businessId;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public Map<String, Object> templateParams;
    public WWMessageType wwMsgType = WWMessageType.WWMessageTypeDefault;
    public String isActivity;
    public List<String> snapshotImages;
    public Map<String, String> activityParams;
    public String templateId;
    public Map<String, String> extendParams;
}
