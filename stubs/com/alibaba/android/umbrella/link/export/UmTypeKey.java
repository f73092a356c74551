// Stand-in for the Umbrella monitor's kinds of user-seen error (com.alibaba.android.umbrella.link.export).
package com.alibaba.android.umbrella.link.export;

public class UmTypeKey {
    public static final String ERROE_PAGE = "errorPage";
    public static final String TOAST = "toast";
}
