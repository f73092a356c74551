// Stand-in for AliWeex (Weex host integration): page tracking of Weex pages.
package com.alibaba.aliweex;

public class a_2 {

    private static String currentPage;

    /** Marks the page as the current one. */
    public static void a(String pageName) {
        currentPage = pageName;
    }
}
