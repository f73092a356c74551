package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.utils.FileUtils2;
import com.taobao.homeai.share.environment.IHomeAppEnv;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    public static transient volatile IpChange $ipChange;

    public static String readAssetText(Context context, String filePath) {
        IpChange config = $ipChange;
        if (config != null && config instanceof IpChange)
            return (String) config.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", new Object[]{context, filePath});
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            if (filePath.startsWith("asset://")) {
                String newPath = filePath.substring(8);
                inputStream = IHomeAppEnv.getInstance().getApplication().getAssets().open(newPath);
            } else {
                inputStream = context.getAssets().open(filePath);
            }
            byte[] buffer = FileUtils2.readStream(inputStream);
            return new String(buffer, "utf8");
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // Reached only after an IOException has been caught and printed.
        return null;
    }
}
