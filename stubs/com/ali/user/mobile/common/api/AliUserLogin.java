// Stand-in for the user SDK's set-up entry (com.ali.user.mobile.common.api.AliUserLogin): keeps the appearance extensions that the login screen reads.
package com.ali.user.mobile.common.api;

public class AliUserLogin {

    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }

    public static LoginApprearanceExtensions getAppreanceExtentions() {
        return mAppreanceExtentions;
    }
}
