// Stand-in for the Weex rendering engine: the names of the component events a page listens for.
package com.taobao.weex.common;

public class Constants {

    public interface Event {
        String APPEAR = "appear";
        String DISAPPEAR = "disappear";
    }
}
