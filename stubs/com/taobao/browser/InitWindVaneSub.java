// Stand-in for the Taobao browser module: com.taobao.browser.InitWindVaneSub.
package com.taobao.browser;

public class InitWindVaneSub {
}
