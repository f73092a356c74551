// Stand-in for the user SDK's login answer (com.ali.user.mobile.rpc.login.model.LoginReturnData): the shown login id and the account data as JSON text.
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class LoginReturnData implements Serializable {

    public String showLoginId;
    public String data;
}
