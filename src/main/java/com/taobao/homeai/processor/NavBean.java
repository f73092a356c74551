/*
 * A serializable URL rewrite rule: origin holds the scheme, host, path and query pairs a URL must
 * match, and target holds the values that replace or are appended to it.
 */
package com.taobao.homeai.processor;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public class NavBean implements Serializable
{
    public static transient volatile IpChange $ipChange;

    public class NavItem implements Serializable
    {

        public static transient volatile IpChange $ipChange;

        public String scheme;

        public String host;

        public String path;

        public HashMap<String,String> query;

    }

    public NavItem origin;

    public NavItem target;
}
