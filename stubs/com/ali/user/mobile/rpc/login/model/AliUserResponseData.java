// Stand-in for the user SDK's account data (com.ali.user.mobile.rpc.login.model.AliUserResponseData), parsed from LoginReturnData.data.
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class AliUserResponseData implements Serializable {

    public String userId;
    public String nick;
    public String sid;
    public String ecode;
    public String headPicLink;
    public String autoLoginToken;
}
