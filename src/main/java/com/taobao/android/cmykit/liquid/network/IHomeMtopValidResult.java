/*
 * Outcome of response validation; MtopRequestExecutor treats resultCode 1 as valid and reports any
 * other code.
 */
package com.taobao.android.cmykit.liquid.network;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class IHomeMtopValidResult implements IMTOPDataObject {

    protected int resultCode;
    protected IHomeMtopErrorInfo errorInfo;
}
