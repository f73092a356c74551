/*
 * Carries one tracking event: an event id, a page name, three string arguments and an optional
 * map. The defaults are 19999, empty strings and null.
 */
package com.taobao.homeai.ut;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public class UTBean implements Serializable {

    public static transient volatile IpChange $ipChange;

    public int eventId = 19999;
    public String pageName = "";
    public String arg1 = "";
    public String arg2 = "";
    public String arg3 = "";

    public HashMap<String, String> args = null;
}
