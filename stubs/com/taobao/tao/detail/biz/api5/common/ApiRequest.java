// Stand-in for the detail SDK's request (com.taobao.tao.detail.biz.api5.common.ApiRequest): the
// unit's API and version with the given parameters.
package com.taobao.tao.detail.biz.api5.common;

import com.taobao.detail.domain.base.Unit;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class ApiRequest extends MtopRequest {
    public ApiRequest(Unit unit, Map<String, String> params) {
        setApiName(unit.apiName);
        setVersion(unit.version);
        if (params != null) {
            dataParams.putAll(params);
        }
    }
}
