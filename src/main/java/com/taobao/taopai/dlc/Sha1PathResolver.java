/*
 * Builds cache paths of the form dir/tid/digest, where digest is the SHA-1 of the URL's ASCII
 * bytes, and checks that each path stays inside its base directory. Temp names are siblings of the
 * target with a salt and a tag appended.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 给定 url, 用 sha1 摘要算法得出缓存文件名
 * 给定 url 和 tmpTag, 用此文件名添加 tag, 得出临时文件名
 * 搜索文件时, 遍历所有文件夹, 返回第一个命中的结果
 * 不命中时, 返回第一个文件夹中的文件名
 */
public class Sha1PathResolver implements PathResolver {
    private final File[] searchDirs;
    /**
     * Defaults to the process id, so temp names from different processes differ.
     */
    private final int salt;
    private final MessageDigest digest;

    public Sha1PathResolver(@NonNull final File[] searchDirs, int salt) {
        this.searchDirs = searchDirs;
        this.salt = salt;
        try {
            this.digest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public Sha1PathResolver(@NonNull final File[] searchDirs) {
        this(searchDirs, android.os.Process.myPid());
    }

    @Override
    public File resolveFile(String dir, String tid, String url) {
        final byte[] bytes = url.getBytes(StandardCharsets.US_ASCII);
        final byte[] digest = this.digest.digest(bytes);
        // The digest is URL-safe Base64 without wrapping, so it contains no path separator.
        final String path = dir + File.separator + tid + File.separatorChar + toBase64(digest);

        for (final File searchDir : searchDirs) {
            final File candidate = resolveWithin(searchDir, path);
            // Only an existing directory counts as a hit, such as one produced by
            // downloadAndUnpack.
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        // Requires at least one search directory; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return resolveWithin(searchDirs[0], path);
    }

    /**
     * Rejects any path whose canonical form leaves base, for example a tid containing ../
     * segments. I/O errors during canonicalisation also become IllegalArgumentException.
     */
    private static File resolveWithin(File base, String path) {
        final File file = new File(base, path);
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException(path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(path, e);
        }
        return file;
    }

    @Override
    public File resolveTempFile(File file, String tmpTag) {
        if (TextUtils.isEmpty(tmpTag)) {
            throw new IllegalArgumentException();
        }
        // Example: /c/9/t/H with salt 1234 and tag download gives /c/9/t/H.1234.download, a
        // sibling of the target.
        final String tmpName = file.getAbsolutePath() + '.' + salt + '.' + tmpTag;
        return new File(tmpName);
    }

    private static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
