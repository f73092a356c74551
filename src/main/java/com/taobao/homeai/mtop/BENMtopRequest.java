package com.taobao.homeai.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Binds the explored needs (the beginner quiz answers sent with needs.add before login) to the
 * account that has just logged in; it needs the session and carries no parameters.
 */
public class BENMtopRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.tphome.cattery.needs.bind";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
}
