/*
 * Installs a native library from a downloaded 7z archive, reusing a previously downloaded copy
 * while it is still valid. install checks validity through the stored MD5 record, the storage
 * state and a fresh file hash. It then either downloads, verifies and records the archive before
 * extracting it, or goes straight to extraction. The MD5 of each verified download is stored in
 * shared preferences under the library name, and that record gates reuse on later installs.
 * Outcomes reach the listener's onSuccess or onError when a listener is given.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tphome.solibs.SoUnzipper;
import com.taobao.tphome.solibs.bean.SoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class RemoteSoInstaller implements SoInstaller {

    public transient static volatile IpChange $ipChange;

    /**
     * Preferences group under which the MD5 of each verified download is stored, keyed by library
     * name.
     */
    public static final String DOWNLOAD_SO_MD5 = "download_so_md5";

    @Override
    public void install(final Context context, final SoInfo soInfo, final File destDir, final SoUnzipper.SoUnzipListener listener) {

        boolean fileValid = isValid(context, soInfo);

        String msg = soInfo.name + " fileValid:" + fileValid + "==" + soInfo.ossUrl;
        //若本地没有，则需要先下载
        if (!fileValid) {
            downloadAndUnzip(context, soInfo, destDir, listener);
        } else {
            unzipDownloaded(context, soInfo, destDir, listener);
        }

    }

    public void unzipDownloaded(Context context, final SoInfo soInfo, File destDir, final SoUnzipper.SoUnzipListener listener) {

        final String name = soInfo.name;
        // The archive is read from where SoStorage keeps downloads for this name; the extraction
        // output is expected at destDir/lib<name>.so.
        final String zipSoPath = SoStorage.getSoPath(context, name);
        final String currentSoPath = destDir.getPath() + "/lib" + name + ".so";

        Z7Extractor.extractFile(zipSoPath, destDir.getPath(), new IExtractCallback() {
            @Override
            public void onStart() {

                String msg = "UN7ZIP SO " + name + " START";
            }

            @Override
            public void onError(int errorCode, String msg) {

                Log.e("XL=>UnRemote7ZipSo", name + " unZip onError:" + errorCode + "---" + msg);
                if (listener != null) {
                    listener.onError(new RuntimeException(msg));
                }
            }

            @Override
            public void onSucceed() {
                String msg = name + " unZip onSucceed:" + currentSoPath;
                if (listener != null) {
                    // Reports the computed path rather than one taken from the archive contents.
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

    public void downloadAndUnzip(final Context context, final SoInfo soInfo, final File destDir, final SoUnzipper.SoUnzipListener listener) {

        SoStorage.download(context, soInfo, new Downloader.DownloadListener() {
            @Override
            public void onSuccess(int type, String path) {

                String msg = soInfo.name + " downloadZipSo onSuccess:" + path;
                // Verifies the file at SoStorage's path for this name, not the path handed to the
                // callback.
                if (!matchesMd5(SoStorage.getSoPath(context, soInfo.name), soInfo.md5)) {
                    Log.e("XL=>UnRemote7ZipSo", soInfo.name + " downloadZipSo md5 mismatch");
                    if (listener != null) {
                        listener.onError(new RuntimeException(soInfo.name + " md5 mismatch"));
                    }
                    return;
                }
                // The MD5 is recorded only after verification, so a later install reuses only an
                // archive that passed this check.
                SharedPreferencesUtils.putString(DOWNLOAD_SO_MD5, soInfo.name, soInfo.md5);

                // Extraction continues inside the download callback, so it runs on whichever
                // thread delivers that callback.
                unzipDownloaded(context, soInfo, destDir, listener);
            }

            @Override
            public void onFail(int type, int code, String msg) {

                Log.e("XL=>UnRemote7ZipSo", soInfo.name + " downloadZipSo onFail:" + msg);
                if (listener != null) {
                    listener.onError(new RuntimeException(msg));
                }
            }

            @Override
            public void onProgress(int type, long progress, long max) {
            }
        });

    }


    private boolean isValid(Context context, SoInfo soInfo) {
        // A null info or an empty name forces a fresh download.
        if (soInfo == null || TextUtils.isEmpty(soInfo.name)) {
            return false;
        }

        String md5 = soInfo.md5;
        String downloadedMd5 = getStoredMd5(soInfo.name);
        // The stored MD5 must equal the expected one, so a changed md5 in SoInfo triggers a
        // re-download even when an old file exists.
        if (TextUtils.isEmpty(downloadedMd5) || !downloadedMd5.equals(md5)) {
            return false;
        }

        if (!SoStorage.isValid(context, soInfo.name)) {
            return false;
        }

        // The file is rehashed on every check, so a file altered or truncated after it was
        // recorded fails validation.
        return matchesMd5(SoStorage.getSoPath(context, soInfo.name), md5);
    }

    private static boolean matchesMd5(String path, String expectedMd5) {
        // An empty path or an empty expected hash counts as a mismatch.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        InputStream in = null;
        try {
            // Streams the file in 8 KB chunks so a large archive is never held in memory whole.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, giving a 32-character string for
                // MD5's 16 bytes; the comparison ignores case and trims the expected value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            // Any failure, such as a missing file or an unavailable algorithm, is reported as a
            // mismatch instead of being thrown.
            return false;
        } finally {
            // The stream is closed on every path; close errors are ignored because the result is
            // already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String getStoredMd5(String sokey) {

        // The empty default stands for no record, which isValid treats as invalid.
        return SharedPreferencesUtils.getString4(DOWNLOAD_SO_MD5, sokey, "");
    }

}
