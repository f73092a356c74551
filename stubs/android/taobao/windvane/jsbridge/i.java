// Stand-in for the WindVane hybrid web container SDK: the JS bridge gate (whether bridge calls are checked).
package android.taobao.windvane.jsbridge;

public class i {

    private static final i INSTANCE = new i();

    private boolean open = true;

    public static i b() {
        return INSTANCE;
    }

    public void a(boolean open) {
        this.open = open;
    }

    public boolean a() {
        return open;
    }

    /**
     * Calls the bridge the context names from native code: its answer goes to succeed, an error
     * or a name nothing handles to failed.
     */
    public void a(l pluginManager, f context, final IJsApiFailedCallBack failed, final a_2 succeed) {
        WVCallBackContext callBack = new WVCallBackContext(context.a instanceof android.view.View ? (android.view.View) context.a : null,
                new WVCallBackContext.Receiver() {
                    @Override
                    public void onResult(boolean success, String result) {
                        if (success) {
                            succeed.succeed(result);
                        } else {
                            failed.fail(result);
                        }
                    }
                });
        if (!m.a(pluginManager.context, context.d, context.e, context.f, callBack)) {
            failed.fail("{\"ret\":[\"HY_NO_HANDLER\"]}");
        }
    }
}
