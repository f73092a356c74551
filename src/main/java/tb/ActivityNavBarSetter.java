package tb;

import android.app.Activity;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * The Weex navigation bar hook of a full-screen Vessel sheet: the activity that hosts the sheet.
 */
public class ActivityNavBarSetter implements IActivityNavBarSetter {

    private final Activity activity;

    public ActivityNavBarSetter(Activity activity) {
        this.activity = activity;
    }
}
