/*
 * Turns the server response for a newly posted comment into a list cell by filling a cached JSON
 * cell template. buildCommentItem reads the template text from CacheManager and returns null when
 * it is missing or empty. Otherwise buildComponentItem parses the template and reads the comment
 * from resultDict.data.model. It then writes each value into the template at a dotted path through
 * a ScopedDataEditor. The postId and targetType given to the constructor go into the reply and
 * commit parameters, and any failure while filling is printed and yields null.
 */
package com.taobao.android.cmykit.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.cmykit.R;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.cache.CacheManager;

import java.util.ArrayList;

import app.support.ScopedDataEditor;

public class CommentCellBuilder {
    private Context context;

    private String postId;
    private String targetType;

    public CommentCellBuilder(Context context, String postId, String targetType) {
        this.context = context;
        this.postId = postId;
        this.targetType = targetType;
    }


    public DataNode.ComponentItem buildCommentItem(JSONObject jsonObject) {
        // The template must already be cached under this key; without it no cell can be built for
        // the new comment.
        String json = (String) CacheManager.get("cache_key_comment_cell_json");
        DataNode.ComponentItem mComItem = null;
        if (json != null && !TextUtils.isEmpty(json)) {
            try {
                mComItem = buildComponentItem(jsonObject, json);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mComItem;
    }

    /**
     * Fills the cached cell template with the data of the new comment.
     */
    private DataNode.ComponentItem buildComponentItem(JSONObject jsonObject, String json) {
        JSONObject compJson = JSONObject.parseObject(json);
        JSONObject dataObj = jsonObject.getJSONObject("resultDict");
        JSONObject data = dataObj.getJSONObject("data");
        JSONObject model = data.getJSONObject("model");

        String commenterId = model.getString("commenterId");
        String content = model.getString("content");
        String commenterLogo = model.getString("commenterLogo");

        String commentNick = LoginHelper.getInstance().getDisplayNick();
        // The nick comes from the logged-in user, not from the model: the display nick, or the
        // login nick when the display nick is empty.
        String commenterNick = TextUtils.isEmpty(commentNick)?LoginHelper.getInstance().getLoginNick():commentNick;
        JSONArray elementArray = model.getJSONArray("elements");

        JSONArray pics = new JSONArray();
        JSONArray atUsers = new JSONArray();
        if (elementArray!=null) {
            for (int i = 0; i < elementArray.size(); i++) {
                try {
                    // An element whose type is AT (any letter case) becomes an at-user entry and
                    // skips the picture branch. Every other element, including one with no type
                    // key, is treated as a picture. If this check throws, the element also falls
                    // through to the picture branch.
                    if (elementArray.getJSONObject(i).containsKey("type") && "AT".equalsIgnoreCase(elementArray.getJSONObject(i).getString("type"))) {
                        JSONObject at = new JSONObject();
                        at.put("displayName", elementArray.getJSONObject(i).getString("userName"));
                        at.put("clickUrl", "ihome://m.app.example/userhome?userId="+elementArray.getJSONObject(i).getString("userId"));
                        at.put("userId", elementArray.getJSONObject(i).getString("userId"));
                        atUsers.add(at);
                        continue;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                JSONObject pic = new JSONObject();
                pic.put("image", elementArray.getJSONObject(i).getString("path"));
                pic.put("width", elementArray.getJSONObject(i).getString("width"));
                pic.put("height", elementArray.getJSONObject(i).getString("height"));
                try {
                    // The ratio is width divided by height, kept within 0.75 to 2.0. For example,
                    // 300x600 gives 0.5, stored as "0.75", and 800x600 gives about 1.333. If width
                    // or height is not an integer, the parse throws and the picture has no ratio
                    // key.
                    pic.put("ratio", String.valueOf(Math.min(Math.max(0.75, Integer.parseInt(elementArray.getJSONObject(i).getString("width"))/((double)Integer.parseInt(elementArray.getJSONObject(i).getString("height")))), 2.0)));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                pics.add(pic);
            }
        }
        String commentId = model.getString("commentId");
        String targetAccountId = model.getString("targetAccountId");
        String targetId = model.getString("targetId");

        ArrayList<ScopedDataEditor> scopedDataEditors = new ArrayList<>();
        // Every editor is built first and then applied in list order to the same parsed template
        // object.
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("bindData.commentAuthorId"), commenterId));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("bindData.content"), content));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("bindData.header"), commenterLogo));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("bindData.nick"), commenterNick));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.doLikeParam.resourceId"), commentId));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.commitParam.parentCommenterId"), commenterId));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.commitParam.parentId"), commentId));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.commitParam.placeholder"), "回复 "+commenterNick+":"));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.commitParam.targetAccountId"), targetAccountId));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.commitParam.targetId"), targetId));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.commitParam.targetType"), targetType));
        // Both URLs come from format string resources; the reply URL uses postId twice, as its
        // arguments require.
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.openPersonal.targetUrl"), context.getString(R.string.uri_open_qproduct_personal, commenterId)));
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("actions.openReply.targetUrl"), context.getString(R.string.uri_open_qproduct_reply, postId, commentId, postId, targetType)));
        // Pictures are always written, even as an empty array. At-users are written only when
        // there is at least one, so otherwise the template keeps its own value.
        scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("bindData.pics"), pics));
        if (atUsers.size() > 0) {
            scopedDataEditors.add(new ScopedDataEditor(buildEditPosition("bindData.atUsers"), atUsers));
        }
        for (ScopedDataEditor scopedDataEditor : scopedDataEditors) {
            scopedDataEditor.apply(compJson);
        }

        DataNode.ComponentItem mComItem = new DataNode.ComponentItem(compJson);
        return mComItem;
    }

    /**
     * Wraps a dotted path in the object form that ScopedDataEditor takes as its position.
     */
    private JSONObject buildEditPosition(String editPosition) {
        JSONObject editPositionObj = new JSONObject();
        editPositionObj.put("editPosition", editPosition);
        return editPositionObj;
    }

}
