package app.support;

import android.app.Activity;

import com.taobao.homeai.pop.PopLayer2;

/**
 * A pop layer that belongs to one page.
 */
public class PagePopup extends PopLayer2 {

    public PagePopup(Activity activity) {
        super(activity);
        init();
    }
}
