package com.taobao.homeai.publisher.post;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Deletes one of the user's posts on the server (mtop.taobao.aihome.feed.delete, needs the
 * session); a decoration project post is sent with isProject set.
 */
public class NewPostDeleteUtil {

    public static final String API_NAME = "mtop.taobao.aihome.feed.delete";

    public interface Callback {
    }

    public static void delete(boolean isProject, String postId, Callback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(true);
        JSONObject data = new JSONObject();
        data.put("id", postId);
        data.put("isProject", isProject);
        request.setData(data.toJSONString());
        RemoteBusiness.build(request).startRequest();
    }
}
