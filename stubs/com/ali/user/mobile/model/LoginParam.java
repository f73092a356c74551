// Stand-in for the user SDK's login parameters (com.ali.user.mobile.model.LoginParam).
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {

    public String loginAccount;
    public String loginPassword;
    public String source;
    public String tokenType;
    public Map<String, String> externParams;
}
