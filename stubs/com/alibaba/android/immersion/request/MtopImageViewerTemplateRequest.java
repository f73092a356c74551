// Stand-in for the immersion module's template request (com.alibaba.android.immersion.request): the
// TAC gateway call (mtop.taobao.aihome.tac.execute) that asks for the media viewer's top and bottom
// templates and its content settings, for the viewer's business type in paramMap.
package com.alibaba.android.immersion.request;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopImageViewerTemplateRequest implements IMTOPDataObject {
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String API_NAME = "mtop.taobao.aihome.tac.execute";
    public String msCodes;
    public Map<String, String> paramMap = new HashMap<>();
}
