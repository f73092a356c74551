// Stand-in for the WindVane hybrid web container SDK: base class of JS bridge plugins that expose annotated methods.
package android.taobao.windvane.jsbridge;

public abstract class c extends WVApiPlugin {

    /** An activity result that reaches the page's plugins. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }
}
