/*
 * Hashes a file with MD5, streaming it in 8 KiB reads, and returns 32 lowercase hex digits.
 */
package com.taobao.android.diva.player.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a file's content, in lowercase hex.
 */
public class FileMd5Utils {

    public static String computeFileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking makes the byte unsigned and %02x pads it to two digits: -1 gives "ff" and 10
            // gives "0a".
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
