package tb;

import com.taobao.login4android.Login;

/**
 * What the taopai screens take from the host app: the signed-in account.
 */
public class AnalyticsHub {

    public interface Account {
        String getUserId();
    }

    /** The account signed in to the app; its id is empty while signed out. */
    public static Account account = Login::getUserId;
}
