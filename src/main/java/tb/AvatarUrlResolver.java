package tb;

import android.content.Context;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * The picture of the signed-in user for the record page's avatar entry.
 */
public class AvatarUrlResolver {
    public static String resolve(Context context, TaopaiParams params) {
        return Login.getHeadPicLink();
    }
}
