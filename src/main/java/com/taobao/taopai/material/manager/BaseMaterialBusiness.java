package com.taobao.taopai.material.manager;

import com.taobao.taopai.material.params.MaterialParams;

/**
 * The older form of the material request base: the same cache-then-server request, built on
 * MaterialParams.
 */
public abstract class BaseMaterialBusiness<T> extends com.taobao.taopai.material.request.base.BaseMaterialBusiness<T> {

    public BaseMaterialBusiness(MaterialParams params) {
        super(params);
    }
}
