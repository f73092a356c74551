// Stand-in for the image-search SDK's tracking adapter (com.etao.feimagesearch.adapter.UTAdapter): taps go to TBS.
package com.etao.feimagesearch.adapter;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class UTAdapter {

    public static void pageClickEvent(String page, String name) {
        TBS.a_2.a(page, CT.Button, name);
    }
}
