/*
 * Reads a whole file into a String. It returns an empty string when the path is empty, the file
 * does not exist or reading fails.
 */
package com.taobao.android.cmykit.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils2 {
    public static String readFileToString(String sPath) {
        File file = new File(sPath);
        if (TextUtils.isEmpty(sPath) || !file.exists()){
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sPath);
            // Bytes are copied in 1024-byte chunks into a growing buffer, so the full file is held
            // in memory before decoding.
            byte[] input = new byte[1024];
            int len = 0;
            final ByteArrayOutputStream readString = new ByteArrayOutputStream();
            // The whole content is decoded once with the platform default charset.
            while ((len = fis.read(input)) != -1) {
                readString.write(input, 0, len);
            }
            return readString.toString();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            // Once the stream is opened, it is closed on every path, including the return inside
            // the try block.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return "";
    }
}
