package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.BizRouterManager;

/**
 * Opens a taopai page for a result through the flow's router: the page, its extras and the
 * request code its answer comes back under.
 */
public class PageRouter {

    private final Context context;
    private int requestCode;
    private Bundle extras = new Bundle();

    private PageRouter(Context context) {
        this.context = context;
    }

    public static PageRouter getRouter(Context context) {
        return new PageRouter(context);
    }

    public PageRouter setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PageRouter setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void open(String url) {
        if (context instanceof Activity) {
            BizRouterManager.getInstance((Activity) context).openForResult(url, extras, requestCode);
        }
    }
}
