// Stand-in for the flash-sale SDK's mtop request: API name, version, whether it needs the session, and its data.
package com.taobao.sdk.seckill.mtop;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    public String apiName;
    public String version = "1.0";
    public boolean needSession = true;
    public final Map<String, String> data = new HashMap<>();
}
