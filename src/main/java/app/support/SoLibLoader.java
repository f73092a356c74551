/*
 * Manages a native library used through BitmapProvider. It checks whether the device qualifies and
 * loads a cached .so recorded in a TemplateDb. When that entry is missing or fails its MD5 check,
 * it marks the library for download on Wi-Fi. Callers poll isLibReady, which returns true once
 * loading has succeeded and otherwise may schedule the next step on AsyncTask's executor. The
 * DownloadListener2 callbacks take a finished archive, check the zip's MD5, unzip the .so, check
 * its MD5, record it in the database and load it. Progress lives in the static loadStatus.
 */
package app.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.diva.core.BitmapProvider;
import com.taobao.android.diva.ext.model.SoLibLoadStatus;
import com.taobao.android.diva.player.utils.FileMd5Utils;
import com.taobao.android.detail.sdk.utils.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoLibLoader implements DownloadListener2{
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SoLibLoader                  instance;

    private static final String                      LIBS_PATH                      = "diva" + File.separator + "libs";
    private static final String                      DOWNLOADS_PATH                 = "diva" + File.separator + "downloads";
    /**
     * Failed checksums, unzips or downloads set SO_TO_BE_DOWNLOAD; an unsupported device or too
     * many load crashes set NOT_SUPPORTED; a successful load sets INITIALIZED.
     */
    private static volatile SoLibLoadStatus          loadStatus                     = SoLibLoadStatus.STATUS_UNDEFINED;

    /**
     * compareAndSet in downloadIfWifi lets a single caller move to SO_DOWNLOADING; onDownloadError
     * or the end of onDownloadFinish's background task clears it.
     */
    private AtomicBoolean downloading                   = new AtomicBoolean(false);

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static SoLibLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SoLibLoader.class) {
                if(instance == null){
                    instance = new SoLibLoader(context);
                }
            }
        }
        return instance;
    }

    private final File              largeCacheDir;
    private com.taobao.android.trade.template.db.TemplateDb templateDb;
    private final Context           appContext;
    private final File              cacheDir;

    private SoLibLoader(Context context) {
        appContext = context.getApplicationContext();

        largeCacheDir = ensureDir(LIBS_PATH);
        cacheDir = ensureDir(DOWNLOADS_PATH);

        templateDb = new com.taobao.android.trade.template.db.TemplateDb(context,largeCacheDir,"detail_panorama_lib_db",16777216L);
        // Init failures are ignored, so construction does not fail on a bad database.
        try {
            templateDb.init();
        } catch (Exception e) {
        }
    }



    /**
     * 外界检查so库是否准备好
     */
    public boolean isLibReady() {
        // Any status other than the three handled here returns false without scheduling work.
        // While the status stays UNDEFINED, each call schedules another check; loadCachedLib is
        // synchronized, so these checks run one at a time.
        switch(loadStatus){
            case STATUS_INITIALIZED:
                return true;
            case STATUS_UNDEFINED:
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDeviceSupported()){
                            loadStatus = SoLibLoadStatus.STATUS_NOT_SUPPORTED;
                            return;
                        }
                        loadCachedLib();
                    }
                });
                return false;
            case STATUS_SO_TO_BE_DOWNLOAD:
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadIfWifi();
                    }
                });
                return false;
            default:
                return false;
        }

    }

    /**
     * 机型检测，是否支持全景图功能
     */
    public boolean isDeviceSupported() {
        SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if(gyro == null) {
            Log.e("DIVA_EXT", "[isPhoneSupport]: false, no gyro sensor.");
            return false;
        }

        int currentApiVersion = Build.VERSION.SDK_INT;
        // A blocking file read; when reached from isLibReady, it runs on a background thread.
        long totalMemory = HardwareUtils.readTotalMemory();//kBytes，1G = 1000M = 1000 * 1000 kBytes
        String fmtStr = "[isPhoneSupport]currentApiVersion:" + currentApiVersion + ", totalMemory:" + totalMemory;
        // Needs API 19 or later and at least 1,500,000 kB; a failed memory read returns 0 and so
        // fails this check.
        return (currentApiVersion >= 19 && totalMemory >= 1500*1000);
    }

    /**
     * 加载缓存的so库, 有异常会重新触发下载
     */
    public synchronized void loadCachedLib() {
        // Keyed by the archive's fixed URL, the same key handleDownloadedZip writes after a
        // verified unzip.
        com.taobao.android.trade.template.db.TemplateDb.Entry libTemplate = templateDb.getTemplate("https://gw.alicdn.com/bao/uploaded/LB1SRvsOVXXXXbdXVXXXXXXXXXX.zip");
        if(libTemplate == null){
            // Off Wi-Fi, downloadIfWifi changes nothing, so a poll in UNDEFINED repeats the whole
            // check.
            downloadIfWifi();
            return;
        }

        File libFile = libTemplate.file;
        if (libFile != null && libFile.exists()) {
            String msg = "[loadLib] so lib initialized? :" + loadLibFromLocal(libFile.getAbsolutePath());
        } else {
            downloadIfWifi();
        }
    }

    /**
     * 从文件加载so库
     */
    private synchronized boolean loadLibFromLocal(String path) {
        String log = "[loadLibFromLocal] path:" + path;
        File file = new File(path);
        try {
            // A mismatch or any Throwable marks the library for download again and rebuilds the
            // database, which drops the stale entry.
            String md5 = FileMd5Utils.computeFileMd5(file);
            Log.e("DIVA_EXT", "[loadLibFromLocal] check so MD5, so MD5 : " + md5 + "file length: " + file.length());
            if(!"833925c555c67499ae5fc393eb15994f".equals(md5)){
                loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
                Log.e("DIVA_EXT", "[loadLibFromLocal] check MD5 failed, so md5:" + md5);
                recreateDatabase();
                return false;
            }
        } catch (Throwable throwable) {
            Log.e("DIVA_EXT", "[loadLibFromLocal] exception:" + throwable.toString());
            loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
            recreateDatabase();
            return false;
        }

        SoLoadCrashCounter crashCounter = SoLoadCrashCounter.getInstance(appContext);
        // The count is raised before the native load and lowered only after it returns; once it
        // exceeds 3, the load is skipped and the device is treated as not supported.
        if (crashCounter.getCrashTimes() > 3) {
            loadStatus = SoLibLoadStatus.STATUS_NOT_SUPPORTED; // crash times than max times which we allow, we consider this so is not loaded.
            return false;
        }
        crashCounter.incrementCrashTimes();
        BitmapProvider.loadExternalSo(path);
        crashCounter.decrementCrashTimes();

        // Success is judged by isJniSupport after the load, not by loadExternalSo itself.
        boolean isSoLoaded = BitmapProvider.isJniSupport();
        loadStatus = isSoLoaded ?  SoLibLoadStatus.STATUS_INITIALIZED : SoLibLoadStatus.STATUS_NOT_SUPPORTED;
        String msg = "[loadLibFromLocal] load lib success?:" + isSoLoaded;
        return isSoLoaded;
    }

    /**
     * 如果是wifi网络，将状态置为下载中
     */
    private synchronized void downloadIfWifi() {
        NetworkUtils.ConnectType netType = NetworkUtils.getConnectType(appContext);
        // Off Wi-Fi nothing changes, so the next isLibReady poll tries again.
        if(netType != NetworkUtils.ConnectType.CONNECT_TYPE_WIFI) {
            return;
        }
        if (downloading.compareAndSet(false, true)) {
            String fileName = cacheDir.getAbsolutePath();
            loadStatus = SoLibLoadStatus.STATUS_SO_DOWNLOADING;
        }
    }

    /**
     * 创建文件夹
     */
    private File ensureDir(String name) {
        // Prefers the files directory and falls back to the cache directory; returns null when
        // both are unavailable, and the result of mkdirs is not checked.
        File dir = appContext.getFilesDir();
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        if (dir == null) {
            return null;
        }

        dir = new File(dir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 重新创建数据库
     */
    public synchronized void recreateDatabase() {
        // Deletes the database and builds a fresh instance with the same name and directory; init
        // failures are ignored, as in the constructor.
        com.taobao.android.trade.template.db.TemplateDb.deleteDatabase(appContext, largeCacheDir, "detail_panorama_lib_db");
        templateDb = new com.taobao.android.trade.template.db.TemplateDb(appContext,largeCacheDir,"detail_panorama_lib_db",16777216L);
        try {
            templateDb.init();
        } catch (Exception e) {
        }
    }







    /********************DownloadListener2***********************/

    @Override
    public void onDownloadProgress(int progress) {
        String msg = "[onDownloadProgress] progress : " + progress;
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        String msg ="[onDownloadError] url: " + url + ", msg:" + errorMsg;
        // Resetting both the status and the flag lets the next isLibReady poll request the
        // download again.
        loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
        downloading.set(false);
    }

    @Override
    public void onDownloadFinish(String url, final String filePath) {
        String msg = "[onDownloadFinish] url : " + url + ",filePath=" + filePath;
        // The status changes at once while unzip and load run in the background. The flag is
        // cleared only after handleDownloadedZip returns, so downloadIfWifi cannot claim it in the
        // meantime.
        loadStatus = SoLibLoadStatus.STATUS_SO_DOWNLOADED;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String msg ="[onDownloadFinish] load so lib from zip:" + filePath;
                if(TextUtils.isEmpty(filePath)){
                    downloading.set(false);
                    return;
                }
                handleDownloadedZip(filePath);
                downloading.set(false);
            }
        });
    }

    private synchronized void handleDownloadedZip(String zipFilePath) {
        try {

            File zipFile = new File(zipFilePath);
            String md5 = FileMd5Utils.computeFileMd5(zipFile);
            Log.e("DIVA_EXT", "[onDownloadFinish] md5: " + md5 + ", file length:" + zipFile.length());
            // A wrong archive checksum deletes the zip and marks the library for download again,
            // leaving the database untouched.
            if(!"53b0e73b6f5eb7922a6f344de8502537".equals(md5)){
                loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
                boolean deleteResult = zipFile.delete();
                Log.e("DIVA_EXT", "[onDownloadFinish] check MD5 failed, return.");
                return;
            }

            try {
                // Re-initialised before the write below; failures are ignored.
                templateDb.init();
            } catch (Exception e) {
            }
            List<File> libFiles = ZipUtils.unzipFilesWithSuffix(zipFilePath, largeCacheDir.getAbsolutePath(), ".so");

            boolean isUnzipSuccess = (null != libFiles && !libFiles.isEmpty());
            if (isUnzipSuccess) {
                // Only the first extracted .so is checked and loaded.
                File libFile = libFiles.get(0);
                if(!libFile.exists()){
                    loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
                    return;
                }

                String soMD5 = FileMd5Utils.computeFileMd5(libFile);
                Log.e("DIVA_EXT", "[onDownloadFinish] after zip, MD5 :" + soMD5 + ", file length:" + libFile.length());
                if("833925c555c67499ae5fc393eb15994f".equals(soMD5)){
                    // Recorded before loading, so later loadCachedLib calls find it;
                    // loadLibFromLocal repeats the MD5 check on the same file.
                    templateDb.putTemplate("https://gw.alicdn.com/bao/uploaded/LB1SRvsOVXXXXbdXVXXXXXXXXXX.zip", libFile);
                    loadLibFromLocal(libFile.getAbsolutePath());
                } else {
                    Log.e("DIVA_EXT", "[onDownloadFinish] check so MD5 failed, so MD5 : " + soMD5);
                    loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
                    libFile.delete();
                    return;
                }
            } else{
                // An archive with no .so counts as a failed download.
                loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
            }
        } catch (Throwable throwable) {
            // Any Throwable, including an IOException from unzipping, marks the library for
            // download again.
            String msg = "[onDownloadFinish] unzip exception : " + throwable.toString();
            loadStatus = SoLibLoadStatus.STATUS_SO_TO_BE_DOWNLOAD;
        }
    }

    @Override
    public void onDownloadStateChange(String url, boolean isFinished) {
        String msg ="[onDownloadStateChange], url: " + url + ", isDownloading:" + isFinished;
    }

    @Override
    public void onFinish(boolean isSuccess) {
        String msg ="[onFinish], allSuccess: " + isSuccess;
    }

    @Override
    public void onNetworkLimit(int networkStatus, DownloadRequest downloadRequest, NetworkLimitCallback callback) {
        String msg ="[onNetworkLimit], netType: " + networkStatus;
    }

}
