/*
 * Result of validating a response: a code compared against ResponseConverter.SUCCESS, plus
 * optional error details.
 */
package com.taobao.homeai.liquid_ext.network.api;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class IHomeMtopValidResult implements IMTOPDataObject {

    public int resultCode;
    public IHomeMtopErrorInfo errorInfo;
}
