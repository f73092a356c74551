// Stand-in for the WindVane hybrid web container SDK: holder of the app's URL rewriter.
package android.taobao.windvane.webview;

public class e {

    private static f processor;

    public static f a() {
        return processor;
    }

    public static void a(f urlProcessor) {
        processor = urlProcessor;
    }
}
