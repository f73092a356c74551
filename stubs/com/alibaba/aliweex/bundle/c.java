// Stand-in for AliWeex (Weex host integration): the presenter of a page whose URL may change (start and request URLs).
package com.alibaba.aliweex.bundle;

import com.taobao.weex.l;

public interface c {

    String a();

    String b();

    String c();

    String d();

    void a(String startUrl, String requestUrl);

    void a(l instance, String startUrl, String requestUrl);
}
