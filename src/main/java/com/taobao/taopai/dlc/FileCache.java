/*
 * Looks up or fetches files identified by a business type, a tid and a URL. download() keeps a
 * single file, while downloadAndUnpack() unpacks a zip into a directory.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Single;

import java.io.File;

public interface FileCache {
    @Nullable
    File getCached(int biz, @NonNull String tid, @NonNull String url);

    @NonNull
    Single<File> download(int biz, @NonNull String tid, @NonNull String url);

    @NonNull
    Single<File> downloadAndUnpack(int biz, @NonNull String tid, @NonNull String url);
}
