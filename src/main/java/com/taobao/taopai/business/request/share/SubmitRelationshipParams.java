/*
 * Carries a relationship submission: a biz type, the file id it concerns, and the relationship as
 * one string.
 */
package com.taobao.taopai.business.request.share;

public class SubmitRelationshipParams {
    public String bizType;
    public String fileId;
    public String relationship;

    public SubmitRelationshipParams(String bizType, String fileId, String relationship) {
        this.bizType = bizType;
        this.fileId = fileId;
        this.relationship = relationship;
    }
}
