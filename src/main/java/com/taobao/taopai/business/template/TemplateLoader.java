/*
 * Loads a template's template.json into an MLTDocumentElement, either synchronously through
 * loadDocument or on an AsyncTask through loadAsync. The template directory is resolved lazily on
 * the first resolveFile call and then cached in templateDir. It is found with
 * FileUtil2.findDirectory at depth 1, using a filter that accepts directories containing a
 * template.json file. If no such directory is found, the root itself is used. loadDocument stores
 * that directory as the document's base directory.
 */
package com.taobao.taopai.business.template;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.taopai.business.template.fastjson.MLTDocumentUnion;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.image.util.FileUtil2;

import java.io.File;
import java.io.FileFilter;

import io.reactivex.functions.Consumer;
import app.support.Logger5;

@SuppressLint("StaticFieldLeak")
public class TemplateLoader {
    private final File rootDir;
    /**
     * Null until resolveTemplateDir runs, and never null after it.
     */
    private File templateDir;

    public TemplateLoader(File file) {
        rootDir = file;
    }

    public TemplateLoader(String path) {
        this(new File(path));
    }

    public MLTDocumentElement loadDocument() throws Exception {
        final File jsonFile = resolveFile("template.json");
        final byte[] array = FileUtil2.readBytes(jsonFile);
        final String string = new String(array, "UTF8");
        /*
         * 标准模式反序列化，不开启 UseBigDecimal
         */
        final int defaultFeature = JSON.DEFAULT_PARSER_FEATURE & ~ Feature.UseBigDecimal.mask;
        final MLTDocumentUnion union = JSON.parseObject(string, MLTDocumentUnion.class, defaultFeature);
        final MLTDocumentElement document = union.resolve();
        // templateDir is already set here because resolveFile above ran resolveTemplateDir.
        document.baseDir = templateDir;
        return document;
    }

    /**
     * The task starts immediately, and the returned handle lets the caller track or cancel it.
     */
    public AsyncTask<?, ?, ?> loadAsync(final Consumer<MLTDocumentElement> callback) {
        final AsyncTask<Void, Void, MLTDocumentElement> task = new AsyncTask<Void, Void, MLTDocumentElement>() {
            @Override
            protected MLTDocumentElement doInBackground(Void[] params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(MLTDocumentElement result) {
                deliver(result);
            }

            protected MLTDocumentElement loadInBackground(Void[] voids) {
                try {
                    // Any read or parse error is logged and turned into a null result, so the
                    // callback receives null instead of an exception.
                    return loadDocument();
                } catch (Exception ex) {
                    Log.e("TemplateLoader", "doInBackground: " + ex);
                    return null;
                }
            }

            protected void deliver(MLTDocumentElement data) {
                try {
                    // Runs on the main thread from onPostExecute, and anything the callback throws
                    // is logged and swallowed.
                    callback.accept(data);
                } catch (Throwable ex) {
                    Log.e("TemplateLoader", "onPostExecute: callback failed", ex);
                }
            }
        };

        task.execute();

        return task;
    }

    public File resolveFile(String path) {
        // The directory is resolved even when path is null, so later calls reuse the cached value.
        resolveTemplateDir();
        if (null == path) {
            return null;
        }
        return new File(templateDir, path);
    }

    private void resolveTemplateDir() {
        /*
         * 已解析
         */
        if (null != templateDir) {
            return;
        }

        /*
         * template.json 可能更深一级
         */
        templateDir = FileUtil2.findDirectory(rootDir, 1, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return new File(pathname, "template.json").isFile();
            }
        });
        if (null == templateDir) {
            Logger5.error("TemplateLoader", "template.json not found in " + rootDir);
            // Falling back to the root keeps templateDir non-null, so loadDocument then looks for
            // template.json directly in the root.
            templateDir = rootDir;
        }
    }
}
