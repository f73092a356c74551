// Stand-in for the detail SDK's request listener (com.taobao.android.detail.core.request): the result
// of one detail request.
package com.taobao.android.detail.core.request;

import mtopsdk.mtop.domain.MtopResponse;

public interface MtopRequestListener<T> {
    void onSuccess(T result);

    void onFailure(MtopResponse response);
}
