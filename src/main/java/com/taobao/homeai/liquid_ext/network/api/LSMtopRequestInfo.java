/*
 * A plain holder of API name, version, parameters and flags; unlike BaseMtopRequest it has no
 * cache key or hash override.
 */
package com.taobao.homeai.liquid_ext.network.api;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: 请求的API信息
 */
public class LSMtopRequestInfo implements IMTOPDataObject {

    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public HashMap paramMap;
    public boolean NEED_SESSION = false;
}
