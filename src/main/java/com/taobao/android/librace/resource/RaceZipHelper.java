/*
 * Extracts every entry of a zip into outputDir/folderName on the calling thread, then answers the
 * native callback once with an empty message on success or the error text. A single bad entry
 * aborts the rest, leaving earlier entries already written.
 */
package com.taobao.android.librace.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded resource for the native engine (ObjectFactory's doUnZipFile) into a folder
 * of the output folder, then answers the native callback: empty message on success.
 */
public class RaceZipHelper {

    public static void unZipFile(String zipPath, String outputDir, String folderName, long callbackPtr) {
        String error = "";
        File root = new File(outputDir, folderName);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(root, entry.getName());
                String rootPath = root.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // Entries whose canonical path leaves the target folder are rejected: a name like
                // ../x resolves beside the folder and throws. Adding the separator stops a sibling
                // such as resX from passing as a prefix of res.
                if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created first because zips may list a file before, or
                // without, its directory entry.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure, including a missing or corrupt zip, becomes one message; files
            // already extracted stay on disk.
            error = "unzip failed: " + e.getMessage();
        }
        RaceResourceManager.runCallBackFunc(callbackPtr, error);
    }
}
