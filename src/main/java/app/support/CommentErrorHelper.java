/*
 * Turns a failed comment response into a toast message. The first entry of the ret array is read
 * as code::text, and that text is shown only for a fixed set of six codes; otherwise the fixed
 * default message is kept.
 */
package app.support;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.tao.Globals;

public class CommentErrorHelper {

    public static void showError(JSONObject data) {
        String message = parseErrorMessage(data);
        ServiceLocator.getUiProvider().showToast(Globals.getApplication(), message, Toast.LENGTH_LONG);
    }

    public static String parseErrorMessage(JSONObject object) {
        String message = "\u8bc4\u8bba\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5";
        try {
            if (object != null) {
                JSONArray jsonArray = object.getJSONArray("ret");
                // The code is the part before the first "::"; e.g.
                // "COMMENT_USER_STATUS_BANNED::text" gives that code and then the message text. A
                // missing or empty ret array, or a listed code with no "::", throws and is caught
                // below, keeping the default.
                String code = jsonArray.getString(0).split("::")[0];
                if ((TextUtils.equals(code, "CONTENT_KFC_NOT_VALID") || TextUtils.equals(code, "CONTENT_NAMESPACE_CLOSED")
                        || TextUtils.equals(code, "COMMENT_USER_STATUS_BAN_ALL")
                        || TextUtils.equals(code, "COMMENT_USER_STATUS_BANNED")
                        || TextUtils.equals(code, "COMMENT_CUSTOM_BLACKLIST")
                        || TextUtils.equals(code, "PRE_CHECK_FAIL")) && !TextUtils.isEmpty(jsonArray.getString(0).split("::")[1])) {
                    message = jsonArray.getString(0).split("::")[1];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return message;
    }
}
