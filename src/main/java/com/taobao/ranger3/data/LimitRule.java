/*
 * Decides whether the running app version satisfies a bucket's version rule. The include list
 * holds alternative groups of conditions. A group passes when every condition in it holds, and the
 * rule passes when any non-empty group passes.
 */
package com.taobao.ranger3.data;

import com.taobao.ranger.Ranger;
import com.taobao.ranger3.biz.IDataObject;
import com.taobao.ranger3.util.JsonUtils;

import java.util.List;

import tb.RangerConfig;

/**
 * limitRule
 */
public class LimitRule implements IDataObject {


    /**
     * oper
     */
    public static class Oper implements IDataObject {

        public String platform;

        public String op;

        public String ver;
    }

    /**
     * version
     */
    public static class Version implements IDataObject {

        /**
         * Outer list: alternatives (any may pass). Inner list: conditions that must all hold.
         */
        public List<List<Oper>> include;
    }

    /**
     * limit rule
     */
    public Version version;

    /**
     * Return true if valid
     */
    public boolean isValid() {
        // An absent or empty include list places no restriction.
        if (version == null || version.include == null || version.include.size() == 0) {
            return true;
        }

        // The app version and each condition's ver go through the same JsonUtils.parseVersion
        // conversion, so they are compared as longs.
        long ver = JsonUtils.parseVersion(Ranger.getAppVersion());

        List<List<Oper>> includeList = version.include;
        int size = includeList.size();
        for (int i = 0; i < size; i++) {
            List<Oper> operList = includeList.get(i);
            // Empty groups are skipped, so a rule made only of empty groups returns false.
            if (operList.size() > 0) {
                boolean flag = true;
                for (Oper oper : operList) {
                    flag = true;
                    // A named platform that matches none of "android", the environment's platform
                    // name or type, or a configured alias fails the group. A null or empty
                    // platform applies to every platform.
                    if (oper.platform != null
                            && !"".equals(oper.platform)
                            && !"android".equals(oper.platform)
                            && !oper.platform.equals(Ranger.getEnv().getPlatformName())
                            && !oper.platform.equals(Ranger.getEnv().getPlatformType())
                            && !RangerConfig.platformAliases().contains(oper.platform)) {
                        flag = false;
                        break;
                    }
                    long oVer = JsonUtils.parseVersion(oper.ver);
                    if ("=".equals(oper.op)) {
                        flag = ver == oVer;
                    } else if ("<=".equals(oper.op)) {
                        flag = ver <= oVer;
                    } else if (">=".equals(oper.op)) {
                        flag = ver >= oVer;
                    } else if ("<".equals(oper.op)) {
                        flag = ver < oVer;
                    } else if (">".equals(oper.op)) {
                        flag = ver > oVer;
                    } else {
                        // An unknown operator fails the condition.
                        flag = false;
                    }
                    if (!flag) {
                        break;
                    }
                }
                // For example, a group [{">=", 10.1.0}, {"<", 10.5.0}] passes when the parsed app
                // version is at least the parsed 10.1.0 and below the parsed 10.5.0.
                if (flag) {
                    return true;
                }
            }
        }


        // No group passed.
        return false;
    }

}
