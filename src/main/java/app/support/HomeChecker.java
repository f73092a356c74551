package app.support;

import android.app.Activity;

import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.taobao.tphome.homepage.MainActivity;

/**
 * Whether the user is on the app's home page (the main activity is the page in front).
 */
public class HomeChecker {

    public static boolean isHome() {
        Activity current = InternalTriggerController.getCurrentActivity();
        return current instanceof MainActivity && !current.isFinishing();
    }
}
