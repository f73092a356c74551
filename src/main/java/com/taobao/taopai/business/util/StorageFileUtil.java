package com.taobao.taopai.business.util;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies and sizes of the export step.
 */
public class StorageFileUtil {

    /** Copies the descriptor's content into target and closes the descriptor. */
    public static void copyToFile(ParcelFileDescriptor source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source.getFileDescriptor());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            source.close();
        }
    }

    /** Size in bytes; 0 for a missing file. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
