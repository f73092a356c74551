/*
 * Request bean for withdrawing a recommendation, shaped like RecommendRequest but naming the
 * disrecommend API. UnRecommendSubmitter fills in articleId and passes the bean to sendRequest.
 * Version 1.0 and both flags default to true, and every field has a setter, so a caller can change
 * them per instance before the request is sent.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;

public class UnRecommendRequest extends BaseMtopRequest {
    private String API_NAME = "mtop.taobao.aihome.article.userdisrecommend";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays null until cancelRecommend sets it.
     */
    private String articleId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
