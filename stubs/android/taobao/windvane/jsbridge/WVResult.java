// Stand-in for the WindVane hybrid web container SDK: the result a JS bridge hands back to the page, under its public name.
package android.taobao.windvane.jsbridge;

public class WVResult extends n {
}
