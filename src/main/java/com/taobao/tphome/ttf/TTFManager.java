/*
 * Reads a list of font entries from a bundled JSON asset and downloads each font whose stored MD5
 * differs from the listed one. The font named puhuiti_h is registered as a Typeface for the app's
 * text views and for Weex's font table. init works once per process: it parses the list into
 * PuHuiFont objects, then starts the downloads. Preferences keyed by the file name hold the MD5 of
 * the last successful download, and a key of the name plus "path" holds its location. getFontPath
 * reads that location, or else builds a path under the external files directory.
 */
package com.taobao.tphome.ttf;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.utils.MsgSpUtils;
import com.taobao.homeai.utils.AssetUtils;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.IHomeTextView;
import com.taobao.tphome.common.AppConfig;
import com.taobao.tphome.solibs.AppContextProvider;
import com.taobao.tphome.solibs.bean.SoInfo;
import com.taobao.weex.utils.FontDO;
import com.taobao.weex.utils.TypefaceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.Downloader;

public class TTFManager {

    /**
     * When this field is set, each method hands its arguments to it and returns without running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static TTFManager instance;
    /**
     * Filled lazily by getFontPath the first time it has to build a fallback path.
     */
    private String downloadDir = "";
    /**
     * Stays null when the asset parses to nothing or to an empty list, which downloadFonts checks
     * for.
     */
    private ArrayList<PuHuiFont> fonts;
    public static final String PUHUITIH_FILE_NANME = "puhuiti_h";

    /**
     * Takes the application from AppContextProvider; init replaces it only when given a non-null
     * argument.
     */
    private TTFManager() {
        application = AppContextProvider.getApplication();
    }

    public static TTFManager getInstance() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (TTFManager) $ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/ttf/TTFManager;", new Object[0]);
        }
        // The single instance is created on the first call and returned on every later one.
        if (instance == null) {
            instance = new TTFManager();
        }
        return instance;
    }

    public static Application application;
    private static String puHuiFontFamily = "AlibabaPuHuiTiH";
    public static final String ASSERT_TTF_FILE_NAME = "assert_ttf_info.json";
    public static final String TAG = "TTFManager";
    public static boolean initialized;
    public static final String DOWNLOAD_PATH = "downloads";

    public void init(Application app) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/app/Application;)V", new Object[]{this, app});
            return;
        }
        // A second call returns at once, so the asset is read and downloads are started only once
        // per process. The flag is set before the downloads begin.
        if (initialized) {
            return;
        }
        if (app != null) {
            application = app;
        }
        // The list must be loaded before downloadFonts runs, because that method iterates fonts.
        loadFontList();
        initialized = true;
        downloadFonts();
    }

    private void loadFontList() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Each JSON entry maps onto SoInfo, but only name, ossUrl and md5 are copied; type is not
        // used here.
        List<SoInfo> aList = JSON.parseArray(AssetUtils.readAssetText(application, ASSERT_TTF_FILE_NAME), SoInfo.class);

        if (aList != null && aList.size() > 0) {
            fonts = new ArrayList<PuHuiFont>();
            for (SoInfo font : aList) {
                // Entries without a name are dropped. Entries without a URL still enter the list,
                // but downloadFont skips them.
                if (font == null || TextUtils.isEmpty(font.name)) {
                    continue;
                }
                PuHuiFont puHuiFont = new PuHuiFont();
                puHuiFont.file_name = font.name;
                puHuiFont.url = font.ossUrl;
                puHuiFont.md5 = font.md5;
                fonts.add(puHuiFont);
            }
        }
    }

    public String getFontPath(String name) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, name});
        }
        // The value is written by onSuccess after a download finishes; an empty value means none
        // has finished yet.
        String path = MsgSpUtils.getMsgString(name + "path", "");
        if (TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(downloadDir)) {
                downloadDir = application.getExternalFilesDir(null).getAbsolutePath();
            }
            // For example, name puhuiti_h with external directory /X gives
            // /X/downloads/puhuiti_h.ttf.
            path = new StringBuilder(downloadDir)
                    .append("/")
                    .append(DOWNLOAD_PATH)
                    .append("/")
                    .append(name)
                    .append(".ttf")
                    .toString();
        }
        return path;
    }

    private void downloadFonts() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // the font list stays unset when the asset holds no entries
        if (fonts == null) {
            return;
        }
        for (PuHuiFont font : fonts) {
            if (font != null) {
                downloadFont(font);
            }
        }
    }

    private void downloadFont(final PuHuiFont puHuiFont) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/ttf/TTFManager$PuHuiFont;)V", new Object[]{this, puHuiFont});
            return;
        }
        if (puHuiFont == null || TextUtils.isEmpty(puHuiFont.url) || TextUtils.isEmpty(puHuiFont.file_name)) {
            return;
        }
        final String fileName = puHuiFont.file_name;
        // Holds the MD5 saved by the last successful download. A match means the font is current
        // and is applied from its stored path with no download. A null or empty md5 in the list
        // never matches, so that font is fetched again on every launch.
        final String hasDownloadedMd5 = MsgSpUtils.getMsgString(fileName, "");
        if (!TextUtils.isEmpty(hasDownloadedMd5) && hasDownloadedMd5.equals(puHuiFont.md5)) {
            String hasDownloaded = getFontPath(fileName);
            String msg = "downloadTtf hasDownloaded: " + hasDownloaded;
            applyTypeface(fileName, hasDownloaded);
            return;
        }
        // Both callbacks use this start time to report the elapsed milliseconds.
        final Long startTime = System.currentTimeMillis();
        // The downloader receives the name with a .ttf suffix, for example puhuiti_h.ttf.
        String fileNameWithSuffix = puHuiFont.file_name + ".ttf";
        Downloader.DownloadListener listener = new Downloader.DownloadListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, String fullPath) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(ILjava/lang/String;)V", new Object[]{this, new Integer(i), fullPath});
                    return;
                }
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fullPath)) {
                    return;
                }
                // The MD5 and path are saved only after applyTypeface returns.
                applyTypeface(fileName, fullPath);
                // These two writes are what the MD5 check above and getFontPath read on later
                // launches.
                MsgSpUtils.putMsgString(fileName, puHuiFont.md5);
                MsgSpUtils.putMsgString(fileName + "path", fullPath);
                Map<String, String> args = new HashMap<String, String>();
                Long time = System.currentTimeMillis() - startTime;
                args.put("isDebug", String.valueOf(AppConfig.DEBUG));
                EventTrackUtils.trackEventWithId("custom_ttf",
                        19999, fileName, "success", time, args);
                String msg = "downloadTtf onSuccess:" + fileName + "====" + fullPath + "====" + "time: " + time;
            }

            @Override
            public void onFail(int i, int responseCode, String errorMsg) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onFail.(IILjava/lang/String;)V", new Object[]{this, new Integer(i), new Integer(responseCode), errorMsg});
                    return;
                }
                HashMap<String, String> args = new HashMap<String, String>();
                long now = System.currentTimeMillis();
                Long time = now - startTime;
                args.put("isDebug", String.valueOf(AppConfig.DEBUG));
                args.put("fn", fileName);
                EventTrackUtils.trackEventWithId("custom_ttf",
                        19999, fileName, "fail", time, args);
                // On failure an alarm is also raised with the same arguments, including the file
                // name. No preference is written, so the next launch tries the download again.
                AlarmUtil.commitXflushAlarm("custom_load_ttf_fail", "custom_load_ttf_fail", args);

                String msg = "downloadTtf onFail:" + fileName + "====" + errorMsg + "====" + "time: " + time;
                Log.e(TAG, msg);
            }

            @Override
            public void onProgress(int i,long completed, long total) {
                // Progress is not used; apart from the dispatch, this method does nothing.
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onProgress.(IJJ)V", new Object[]{this, new Integer(i), new Long(completed), new Long(total)});
                }
            }
        };
        Downloader.getInstance().download(puHuiFont.url, fileNameWithSuffix, listener);
    }

    private void applyTypeface(final String fileName, final String fullPath) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, fileName, fullPath});
            return;
        }
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fullPath)) {
            return;
        }
        // Only puhuiti_h becomes a Typeface; other fonts are downloaded and recorded but not
        // applied here.
        if (PUHUITIH_FILE_NANME.equals(fileName)) {
            Typeface typeface = Typeface.createFromFile(fullPath);
            // The typeface goes into slot 1 of the shared icon font array used by IHomeTextView.
            IHomeTextView.sIconfonts[1] = typeface;
            FontDO fontDO = new FontDO(puHuiFontFamily, typeface);
            // The typeface is registered under the family name in puHuiFontFamily so that Weex
            // text naming that family can use it.
            TypefaceUtil.putFontDO(fontDO);
        }
    }

    /**
     * One font entry copied from the asset list. The fields default to empty strings, but
     * loadFontList may overwrite url and md5 with null.
     */
    public static class PuHuiFont implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String url = "";
        public String file_name = "";
        public String md5 = "";
    }
}
