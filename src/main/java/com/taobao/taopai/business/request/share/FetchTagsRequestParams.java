/*
 * Carries a tag fetch: biz type, scenario, the nested TagJson and qnCategoryId, all set by the
 * constructor.
 */
package com.taobao.taopai.business.request.share;

import java.util.Map;

public class FetchTagsRequestParams {
    public String bizType;
    public String scenario;
    public TagJson tagJson;
    public String qnCategoryId;

    public FetchTagsRequestParams(String bizType, String scenario, TagJson tagJson, String qnCategoryId) {
        this.bizType = bizType;
        this.scenario = scenario;
        this.tagJson = tagJson;
        this.qnCategoryId = qnCategoryId;
    }

    /**
     * The constructor sets only itemTemplateIds; urlParams stays null until a caller assigns a
     * map.
     */
    public static class TagJson {
        public String itemTemplateIds;
        public Map<String, String> urlParams;

        public TagJson(String itemTemplateIds) {
            this.itemTemplateIds = itemTemplateIds;
        }
    }
}
