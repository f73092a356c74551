/*
 * Describes a media input as a file, a Uri with its Context and an optional tag, or a file path
 * and a Uri together; the constructor used decides which fields stay null.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.tixel.media.DataSource;

import java.io.File;

/**
 * A DataSource wraps either a file path or an android Uri
 */
public class FileOrUriDataSource implements DataSource {

    final File file;
    final Context context;
    final Uri uri;
    final String tag;

    public FileOrUriDataSource(@NonNull String path) {
        this(new File(path));
    }

    public FileOrUriDataSource(@NonNull File file) {
        this.file = file;
        this.context = null;
        this.uri = null;
        this.tag = null;
    }

    public FileOrUriDataSource(@NonNull Context context, @NonNull Uri uri) {
        this(context, uri, null);
    }

    public FileOrUriDataSource(@NonNull Context context, @NonNull Uri uri, @Nullable String tag) {
        this.file = null;
        this.context = context;
        this.uri = uri;
        this.tag = tag;
    }

    /**
     * Sets both file and uri, so toString reports the file, and tag stays null.
     */
    public FileOrUriDataSource(String path, Context context, Uri uri) {
        this.file = new File(path);
        this.context = context;
        this.uri = uri;
        this.tag = null;
    }

    @Override
    public String toString() {
        // The file takes precedence; only the Uri constructors leave file null, and those always
        // set uri, so this branch does not see a null uri from them.
        if (null != file) {
            return file.toString();
        } else {
            return uri.toString();
        }
    }
}
