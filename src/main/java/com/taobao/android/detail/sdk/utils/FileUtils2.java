/*
 * Reads files into byte arrays or strings and deletes files, turning failures into null except in
 * readStream, which throws IOException. readFileBytes opens the file and hands the stream to
 * readStream, which drains it in 1024-byte chunks and closes it; readFileAsString builds on
 * readFileBytes.
 */
package com.taobao.android.detail.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {
    public static byte[] readFileBytes(String path) {
        if (path == null) {
            return null;
        }

        File file = new File(path);
        // A missing file returns null without trying to open it.
        if (!file.exists()) {
            return null;
        }

        InputStream is = null;

        try {
            is = new FileInputStream(file);
            // readStream closes the stream itself; the finally block below closes it again and
            // ignores any error.
            return readStream(is);
        } catch (Exception e) {
            // ignore
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // Reached only when opening or reading threw.
        return null;
    }

    public static String readFileAsString(String path) {
        byte[] bytes = readFileBytes(path);
        if (bytes == null) {
            return null;
        }

        // Decodes with the platform default charset.
        return new String(bytes);
    }

    public static byte[] readStream(InputStream is) throws IOException {
        byte[] buffer = new byte[1024];
        int readCnt = -1;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while (true) {
                readCnt = is.read(buffer, 0, buffer.length);
                // read returns -1 only at end of stream; a zero-byte read just loops again.
                if (readCnt == -1) {
                    break;
                }
                os.write(buffer, 0, readCnt);
            }

            byte[] output = os.toByteArray();
            os.flush();
            os.close();

            return output;
        } finally {
            // Closes the caller's stream even on success, so it cannot be read after this returns.
            is.close();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The delete result is ignored, so a failed delete goes unnoticed.
            file.delete();
        }
    }

}
