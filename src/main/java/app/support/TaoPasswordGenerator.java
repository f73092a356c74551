package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.share.taopassword.busniess.model.TaoPasswordResult;
import com.taobao.share.taopassword.constants.TPAction;
import com.taobao.share.taopassword.genpassword.model.TaoPasswordShareInfo;

/**
 * Stand-in for the share service's password maker: a password is a short code for the shared
 * link, framed by ￥ after the share's text; the same link keeps its code.
 */
public class TaoPasswordGenerator {

    private static final TaoPasswordGenerator INSTANCE = new TaoPasswordGenerator();

    public static TaoPasswordGenerator getInstance() {
        return INSTANCE;
    }

    public void generate(Context context, TaoPasswordShareInfo info, TPAction action,
                         TaoPasswordResultListener listener, String ttid) {
        TaoPasswordResult result = new TaoPasswordResult();
        result.info.sourceId = info.sourceType;
        if (TextUtils.isEmpty(info.url)) {
            result.errorMsg = "no link";
        } else {
            String code = Long.toString(info.url.hashCode() & 0xffffffffL, 36);
            result.password = info.text + " ￥" + code + "￥";
        }
        listener.onResult(new TaoPasswordShareTask(), result);
    }
}
