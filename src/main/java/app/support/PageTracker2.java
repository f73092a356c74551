/*
 * Debounces page preload requests into PRAInitializer through one shared instance. While the
 * static ready flag is false, a request starts delayed initialization. That initialization uses an
 * adapter that supplies web views, the application and a page map from remote config. Its callback
 * sets ready and prepares the front page. Once ready, each request is posted to the handler with a
 * 100 ms delay, replacing any message still pending, and handleMessage passes the page name and
 * activity to prepare.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.browser.BrowserHybridWebView;
import com.taobao.orange.OrangeConfig;
import com.taobao.PRA.PRAInitializer;
import com.taobao.PRA.PRAAdapterManager;

public class PageTracker2 {

    /**
     * When this is non-null, the method forwards its call and arguments to it through ipc$dispatch
     * and skips its own body; every method here and in the nested classes follows the same
     * pattern.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Static and shared by all callers; false until the init callback runs, and decides whether
     * preloadPage initializes or queues.
     */
    private static boolean ready = false;
    /**
     * Message code that both tags queued preload messages and cancels them, so preloadPage and
     * handleMessage must read the same value.
     */
    private static int messageWhat = 101010;
    /**
     * Fallback page map returned when the remote config has no pageMap value.
     */
    private static String emptyJson = "{}";


    // Delivers the delayed page preload requests to PRA
    public Handler handler = new Handler(){
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            } else if (msg.what == PageTracker2.getMessageWhat()) {
                PendingPage page = (PendingPage) msg.obj;
                PRAInitializer.prepare(page.pageName, page.activity);
            }
        }
    };
    private static final PageTracker2 INSTANCE = new PageTracker2();

    private PageTracker2() {
    }

    public static PageTracker2 getInstance() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (PageTracker2) ipChange.ipc$dispatch("a.()Ltb/fca;", new Object[0]) : INSTANCE;
    }

    private void preRenderPage(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            // Every preloadPage call made while ready is false reaches here, so repeated early
            // requests start initialization again; the requested page name is not used on this
            // path.
            PRAInitializer.initDelayed(new PRAAdapterManager.PRAAdapter() {
                public static transient volatile IpChange $ipChange;

                @Override
                public WVUCWebView createWebView(Context context) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (WVUCWebView) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Landroid/taobao/windvane/extra/uc/WVUCWebView;", new Object[]{this, context});
                    }
                    return new BrowserHybridWebView(context);
                }

                @Override
                public Application getApplication() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (Application) ipChange.ipc$dispatch("a.()Landroid/app/Application;", new Object[]{this});
                    }
                    return AppContext2.getApplication();
                }

                @Override
                public String getPageMap() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
                    }
                    // Reads key pageMap from the PRA config group, falling back to the empty JSON
                    // object string.
                    return OrangeConfig.getInstance().getConfig("PRA", "pageMap", PageTracker2.getEmptyJson());
                }
            }, 100, new PRAInitializer.InitCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onInit() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }
                    // Setting ready before preparing means later preloadPage calls take the queued
                    // path instead of starting another initialization.
                    PageTracker2.setReady(true);
                    PRAInitializer.prepare("frontPage", activity);
                }
            });
        }
    }

    private String normalizePageName(String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, pageName});
        } else if ("frontpage".equals(pageName)) {
            return "frontPage";
        } else {
            return pageName;
        }
    }

    public void preloadPage(String pageName, Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Landroid/app/Activity;)V", new Object[]{this, pageName, activity});
        } else if (!ready) {
            preRenderPage(activity);
        } else {
            // Dropping the pending message makes this a debounce: calls for "a" at 0 ms and "b" at
            // 50 ms leave only "b", delivered at about 150 ms.
            handler.removeMessages(messageWhat);
            Message message = Message.obtain();
            message.what = messageWhat;
            message.obj = new PendingPage(normalizePageName(pageName), activity);
            handler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * Carries one page name and activity from preloadPage to handleMessage inside Message.obj.
     */
    public class PendingPage {
        public static transient volatile IpChange $ipChange;
        public Activity activity;
        public String pageName;

        public PendingPage(String pageName, Activity activity) {
            this.pageName = pageName;
            this.activity = activity;
        }
    }

    public static boolean setReady(boolean value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Z)Z", new Object[]{new Boolean(value)})).booleanValue();
        }
        // Stores the flag and returns the same value it was given.
        ready = value;
        return value;
    }

    public static int getMessageWhat() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.()I", new Object[0])).intValue();
        }
        return messageWhat;
    }
    public static String getEmptyJson(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[0]);
        }
        return emptyJson;
    }
}
