/*
 * Declares an asynchronous API task whose replies are parsed into RequestApiResponse, which
 * carries the ApiResponse payload and an apiName field.
 */
package com.taobao.tao.detail.biz.api5.desc;

import android.content.Context;

import com.taobao.mtop.api.ApiResponse;
import com.taobao.tao.detail.biz.api5.common.AsynApiTask;

import mtopsdk.mtop.domain.BaseOutDo;

public class DescRequestApiBusiness extends AsynApiTask {

    public DescRequestApiBusiness(Context context) {
        super(context);
    }

    @Override
    protected Class<? extends BaseOutDo> getResponseClass() {
        // The base class deserializes each reply of this task into RequestApiResponse.
        return RequestApiResponse.class;
    }

    public static class RequestApiResponse extends BaseOutDo {
        private ApiResponse data;
        public String apiName;

        @Override
        public ApiResponse getData() {
            return data;
        }

        public void setData(ApiResponse data) {
            this.data = data;
        }
    }


}
