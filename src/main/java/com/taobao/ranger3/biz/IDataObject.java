package com.taobao.ranger3.biz;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Ranger 的请求、响应与本地数据对象
 */
public interface IDataObject extends IMTOPDataObject {
}
