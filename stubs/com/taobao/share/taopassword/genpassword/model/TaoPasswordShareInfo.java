// Stand-in for the share SDK's password request (com.taobao.share.taopassword.genpassword.model.TaoPasswordShareInfo):
// the text and link to share, the picture, the source and extra parameters (button texts).
package com.taobao.share.taopassword.genpassword.model;

import java.util.Map;

public class TaoPasswordShareInfo {
    public String text;
    public String url;
    public String picUrl;
    public String sourceType;
    public Map<String, String> extendParams;
}
