/*
 * Maps a directory, tid and URL to a cache file, and a file plus a tag to a temp name.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;

import java.io.File;

public interface PathResolver {
    @NonNull
    File resolveFile(@NonNull String dir, @NonNull String tid, @NonNull String url);

    @NonNull
    File resolveTempFile(@NonNull File file, @NonNull String tag);
}
