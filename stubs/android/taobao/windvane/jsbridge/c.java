// Stand-in for the WindVane hybrid web container SDK: base class of JS bridge plugins that expose annotated methods.
package android.taobao.windvane.jsbridge;

public abstract class c extends WVApiPlugin {
}
