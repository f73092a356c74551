/*
 * Scenario and forward id of a tag request, set together by the constructor.
 */
package com.taobao.taopai.business.request.tag;

public class TagRequestParams {
    public String scenario;
    public String forwardId;

    public TagRequestParams(String scenario, String forwardId) {
        this.scenario = scenario;
        this.forwardId = forwardId;
    }
}
