package com.taobao.tphome.solibs;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by its base name: the copy that SoUnzipper unpacked into
 * files/libs_unzip when there is one, otherwise the one packaged with the app.
 */
public class ZipSystemLoader {

    public static void loadLibrary(String name) throws UnsatisfiedLinkError {
        Context context = AppContextProvider.getContext();
        if (context != null) {
            File unzipped = new File(new File(context.getFilesDir(), "libs_unzip"), "lib" + name + ".so");
            if (unzipped.isFile()) {
                System.load(unzipped.getAbsolutePath());
                return;
            }
        }
        System.loadLibrary(name);
    }
}
