// Stand-in for the detail domain SDK's tip (com.taobao.detail.domain.base): a tip bar's logo, text, link
// and style (css "height" in 2x pixels).
package com.taobao.detail.domain.base;

import java.io.Serializable;
import java.util.Map;

public class TipDO implements Serializable {
    public String logo;
    public String txt;
    public String url;
    public Map<String, String> css;
}
