/*
 * Installs a native library by extracting its 7z archive, bundled in the app assets, into a
 * destination directory. Both the archive path and the reported output path are derived from the
 * library name. Extraction reports back through the given unzip listener, which may be null.
 */
package app.support;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.taobao.tphome.solibs.SoUnzipper;
import com.taobao.tphome.solibs.bean.SoInfo;

import java.io.File;

public class AssetSoInstaller implements SoInstaller {

    public transient static volatile IpChange $ipChange;

    @Override
    public void install(Context context, SoInfo soInfo, File destDir, SoUnzipper.SoUnzipListener listener) {

        final String name = soInfo.name;
        // For name "foo" the archive is "7zlibs/libfoo.7z" and the extracted file is expected at
        // destDir/libfoo.so.
        final String zipAssetSoPath = "7zlibs/lib" + soInfo.name + ".7z";
        final String currentSoPath = destDir.getPath() + "/lib" + name + ".so";

        Z7Extractor.extractAsset(context.getAssets(), zipAssetSoPath, destDir.getPath(), new IExtractCallback() {

            @Override
            public void onStart() {

                String msg = "UN7ZIP SO " + name + " START";
            }

            @Override
            public void onError(int errorCode, String msg) {

                // The listener is optional; with a null listener, failures go unreported.
                if (listener != null) {
                    listener.onError(new RuntimeException(msg));
                }
            }

            @Override
            public void onSucceed() {
                if (listener != null) {
                    // Reports the computed path rather than one read from the archive, so the
                    // archive is expected to hold lib<name>.so.
                    listener.onSuccess(name, currentSoPath);
                }
            }

            @Override
            public void onProgress(String name, long ratio) {
            }

            @Override
            public void onGetFileNum(int fileNum) {

            }
        });
    }
}
