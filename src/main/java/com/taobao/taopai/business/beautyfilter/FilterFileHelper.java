package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import app.support.MediaFileHelper;
import app.support.TaopaiLog;

import java.io.File;

/**
 * Filter files on the device: a filter is a folder of unpacked files, kept under the app's files
 * folder by name (BeautyFilterManager names them "tp_" and the material's tid).
 */
class FilterFileHelper {

    static boolean hasFilter(Context context, String name) {
        return isValidFilter(new File(context.getFilesDir(), name), null);
    }

    /** An unpacked filter is a folder that holds at least one file. */
    static boolean isValidFilter(File filterDir, String filterURL) {
        String[] names = filterDir.list();
        return names != null && names.length > 0;
    }

    /** Unpacks a filter's zip (a local path) into the private folder. */
    static void extractFilter(Context context, String filterURL, String privateDir) {
        try {
            MediaFileHelper.unzipFile(filterURL, privateDir, false);
        } catch (Exception e) {
            TaopaiLog.errorFormatWithCause("FilterFileHelper", e, "extractFilter: %s", filterURL);
        }
    }
}
