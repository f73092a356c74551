/*
 * Base for request parameters: a data map plus two MtopRequest flags.
 */
package com.taobao.wopccore.network;

import java.util.HashMap;

public abstract class RequestParams2 {

    public boolean needSession = false;

    public boolean needEcode = false;

    public abstract HashMap<String, String> getParamMap();
}
