/*
 * Keeps the user's installed emoticon packages. The list is a JSON array stored in
 * SharedPreferences under "packages"; the built-in package is never stored but is placed first by
 * getExpressions, so every writer drops index 0 before saving. downloadPackage records the id in
 * mRequests and starts a thread that streams the zip, unpacks its entries into
 * files/expression/<id>/, reports progress per written file, records the package when at least one
 * file was written, and then clears the id and calls onFinished. deletePackage removes the entries
 * with that id and its directory. Download callbacks run on the download thread.
 */
package com.taobao.message.chat.component.expression.messagebox;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The user's installed emoticon packages. The first is the built-in one (it cannot be removed); a downloaded package
 * is its zip, unpacked into files/expression/&lt;id&gt;/, and the list is kept in SharedPreferences. Downloads run one
 * thread each and report their percent; a package being downloaded is in getRequsetList.
 */
public class ExpressionManager {

    /**
     * Called on the download thread with a percent from 0 to 100, only when the value has changed.
     */
    public interface DownloadPackageListener {
        void onRecive(String id, int percent);

        /** "Fail" when the download or unpacking failed. */
        void onFinished(String fileType);
    }

    /**
     * Created when the class loads; all callers share this one instance.
     */
    private static final ExpressionManager INSTANCE = new ExpressionManager();
    private static final String KEY = "packages";
    /**
     * A concurrent map, because download threads remove entries while callers read it.
     */
    private final Map<String, String> mRequests = new ConcurrentHashMap<>();

    public static ExpressionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A private preferences file named "ExpressionManager".
     */
    private static SharedPreferences prefs() {
        return Env.getApplication().getSharedPreferences("ExpressionManager", Context.MODE_PRIVATE);
    }

    private static File root() {
        return new File(Env.getApplication().getFilesDir(), "expression");
    }

    /** The packages being downloaded, by id (their zip URLs). */
    public Map<String, String> getRequsetList() {
        return mRequests;
    }

    /** The built-in package first, then the downloaded ones in the order they came. */
    public synchronized List<ExpressionPackage> getExpressions() {
        // A fresh list on every call, so callers can change it freely.
        List<ExpressionPackage> list = new ArrayList<>();
        ExpressionPackage builtIn = new ExpressionPackage();
        builtIn.id = "default";
        builtIn.name = "默认表情";
        builtIn.description = "";
        builtIn.icon = "";
        builtIn.PAGE_NUM = 1;
        list.add(builtIn);
        // With nothing saved, the "[]" default gives an empty list, leaving only the built-in
        // package.
        List<ExpressionPackage> saved = JSON.parseArray(prefs().getString(KEY, "[]"), ExpressionPackage.class);
        if (saved != null) {
            list.addAll(saved);
        }
        return list;
    }

    /** A package picture's place: a URL stays as it is, a name is a file of the unpacked packages. */
    public String getExpressionPath(String icon) {
        // null, URLs and absolute paths are returned unchanged; otherwise, for example,
        // "abc/icon.png" becomes <filesDir>/expression/abc/icon.png.
        if (icon == null || icon.startsWith("http") || icon.startsWith("/")) {
            return icon;
        }
        return new File(root(), icon).getAbsolutePath();
    }

    public void downloadPackage(final String zipUrl, final String id, final DownloadPackageListener listener) {
        // A second call for an id that is still downloading is ignored, and its listener is never
        // called.
        if (mRequests.containsKey(id)) {
            return;
        }
        // Recorded before the thread starts, so an immediate repeat call already sees it.
        mRequests.put(id, zipUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int pictures = 0;
                try {
                    // An IOException leaves pictures at 0, so the package is not recorded and the
                    // result is "Fail", even if some files were written.
                    pictures = downloadAndUnzip(zipUrl, id, listener);
                } catch (IOException e) {
                    android.util.Log.e("ExpressionManager", "download " + id, e);
                }
                if (pictures > 0) {
                    addInstalled(id, pictures);
                }
                // Removed before onFinished, so the listener already sees the id gone from
                // getRequsetList.
                mRequests.remove(id);
                listener.onFinished(pictures > 0 ? "zip" : "Fail");
            }
        }, "expression-download").start();
    }

    /**
     * Synchronized with addInstalled, so the prefs read-modify-write cycles never interleave; the
     * nested synchronized getExpressions call re-enters the same lock.
     */
    public synchronized void deletePackage(String id, DownloadPackageListener listener) {
        List<ExpressionPackage> saved = getExpressions();
        saved.remove(0);
        // Walks backwards so removals do not shift entries not yet visited; every match is
        // removed, with case ignored.
        for (int i = saved.size() - 1; i >= 0; i--) {
            if (saved.get(i).id.equalsIgnoreCase(id)) {
                saved.remove(i);
            }
        }
        prefs().edit().putString(KEY, JSON.toJSONString(saved)).apply();
        // The directory is deleted even when the id was not in the list.
        deleteFiles(new File(root(), id));
        listener.onFinished("delete");
    }

    private int downloadAndUnzip(String zipUrl, String id, DownloadPackageListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(zipUrl).openConnection();
        File dir = new File(root(), id);
        int pictures = 0;
        try {
            // -1 when the server sends no length; the percent then stays at 0.
            int total = connection.getContentLength();
            // The counter sits under the zip stream, so count is the compressed bytes consumed;
            // for example, 50000 of 200000 gives 25.
            CountingInputStream in = new CountingInputStream(new BufferedInputStream(connection.getInputStream()));
            ZipInputStream zip = new ZipInputStream(in);
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(dir, entry.getName());
                // Entries whose resolved path falls outside the package directory, such as a name
                // beginning with ../, are skipped.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because a zip may list a file without its directory entries.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                // Only files are counted, not directories; this count becomes PAGE_NUM.
                pictures++;
                // count * 100 is computed as a long before the cast, so large sizes do not
                // overflow an int.
                int percent = total > 0 ? (int) (in.count * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onRecive(id, percent);
                }
            }
            zip.close();
        } finally {
            connection.disconnect();
        }
        return pictures;
    }

    /**
     * The id is used as both the id and the name, and the icon is expected at <id>/icon.png inside
     * the unpacked files.
     */
    private synchronized void addInstalled(String id, int pictures) {
        List<ExpressionPackage> saved = getExpressions();
        saved.remove(0);
        ExpressionPackage pkg = new ExpressionPackage();
        pkg.id = id;
        pkg.name = id;
        pkg.icon = id + "/icon.png";
        pkg.PAGE_NUM = pictures;
        // Appended at the end, so packages stay in the order they were installed.
        saved.add(pkg);
        prefs().edit().putString(KEY, JSON.toJSONString(saved)).apply();
    }

    /**
     * Deletes children first, because File.delete fails on a directory that is not empty.
     */
    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    private static class CountingInputStream extends java.io.FilterInputStream {
        long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            // The -1 that marks the end of the stream is not counted.
            int b = super.read();
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }
}
