// Stand-in for the p7zip extraction library: extracts a 7z archive (a file or an asset) into a folder, handing the work to commons-compress.
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Z7Extractor {

    public static final int ERROR_EXTRACT = -1;

    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        try {
            return extract(new SevenZFile(new File(filePath)), outPath, callback);
        } catch (IOException e) {
            callback.onError(ERROR_EXTRACT, String.valueOf(e.getMessage()));
            return ERROR_EXTRACT;
        }
    }

    public static int extractAsset(AssetManager assets, String assetPath, String outPath, IExtractCallback callback) {
        try {
            InputStream in = assets.open(assetPath);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                copy(in, bytes);
            } finally {
                in.close();
            }
            return extract(new SevenZFile(new SeekableInMemoryByteChannel(bytes.toByteArray())), outPath, callback);
        } catch (IOException e) {
            callback.onError(ERROR_EXTRACT, String.valueOf(e.getMessage()));
            return ERROR_EXTRACT;
        }
    }

    private static int extract(SevenZFile archive, String outPath, IExtractCallback callback) throws IOException {
        callback.onStart();
        try {
            File outDir = new File(outPath);
            outDir.mkdirs();
            int count = 0;
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath())) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(archive.getInputStream(entry), out);
                } finally {
                    out.close();
                }
                count++;
                callback.onProgress(entry.getName(), entry.getSize());
            }
            callback.onGetFileNum(count);
            callback.onSucceed();
            return 0;
        } finally {
            archive.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
