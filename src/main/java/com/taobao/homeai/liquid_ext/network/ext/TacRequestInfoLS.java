/*
 * Parameters for the TAC execute API: the constructor fixes the API name and sets the version, the
 * ecode flag and the msCodes value.
 */
package com.taobao.homeai.liquid_ext.network.ext;

import com.taobao.homeai.liquid_ext.network.api.LSMtopRequestInfo;

/*
  泛TAC请求参数结构
*/
public class TacRequestInfoLS extends LSMtopRequestInfo {

    public TacRequestInfoLS(String msCodes, String version, boolean needEcode) {
        this.msCodes = msCodes;
        VERSION = version;
        API_NAME = "mtop.taobao.aihome.tac.execute";
        NEED_ECODE = needEcode;
    }

    public String msCodes;

}
