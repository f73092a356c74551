/*
 * Request to delete a comment by id; its null MS code makes DataRepository hand a parsed network
 * reply to onSuccess whole, without unwrapping.
 */
package com.taobao.android.cmykit.mtop;

public class DeletePostRequest extends AbsProxyRequest {

    public String API_NAME = "mtop.taobao.community.comment.del";
    public String commentId = null;
    public String VERSION = "2.0";
    public String namespace = "iHome";

    public DeletePostRequest(String commentId){
        this.commentId = commentId;
    }

    @Override
    public String getApiName() {
        return API_NAME;
    }

    @Override
    public String getMSCode() {
        return null;
    }


}
