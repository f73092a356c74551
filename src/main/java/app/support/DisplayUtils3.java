package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.login4android.session.SessionManager;

/**
 * Screen helpers of the detail kit; the context they measure with is the application's.
 */
public class DisplayUtils3 {

    private static final DisplayUtils3 instance = new DisplayUtils3();

    /** The screen's density, read once from the system's display metrics. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /** The screen's width in px. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** The margin between the description grid's cells, 8dp in px. */
    public static int margin = dp2px(8);

    /** The start padding of a dialog row. */
    public static int itemPadding = dp2px(16);

    /** The price's small (currency, fraction) and large (whole part) text sizes, in px. */
    public static int smallTextSize = dp2px(12);
    public static int largeTextSize = dp2px(16);

    /** How far, in px, a drop-down shows below its anchor. */
    public static int yOffset = 0;

    private boolean confirmed;

    public static DisplayUtils3 getInstance() {
        return instance;
    }

    public static int dp2px(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static Context getContext() {
        return AppContext2.getApplication();
    }

    /** False until confirm(true) is called; the buy flow and the address chooser wait for it. */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void confirm(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public static String getTtid() {
        return AppPackageInfo.getTtid();
    }

    public static void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** The account's session: its user id is null while nobody is signed in. */
    public static SessionManager getAccount() {
        return SessionManager.getInstance(getContext());
    }
}
