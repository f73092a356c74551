// Stand-in for the cashier SDK's file store (com.alipay.android.msp.framework.storage.FileUtils): the log text is
// written and read as UTF-8 (no device key here to encrypt it with).
package com.alipay.android.msp.framework.storage;

import com.alipay.android.msp.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    public static void encryptWrite(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    public static String decryptRead(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
