// Stand-in for the media player SDK's video query result.
package com.taobao.mediaplay.model;

import org.json.JSONObject;

public class MediaVideoResponse {
    public JSONObject data;
    public String errorCode;
    public String errorMsg;
}
