// Stand-in for the browser SDK's "WVWindow" WindVane bridge: its openWindow and navTo open the page's url
// through Nav, as TBNative's do.
package com.taobao.browser.jsbridge;

public class WVWindow extends TBNative {
}
