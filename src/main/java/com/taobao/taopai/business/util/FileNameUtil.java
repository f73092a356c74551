package com.taobao.taopai.business.util;

import com.taobao.taopai.business.image.util.Md5Util;

/**
 * File names derived from a path: the same path always gives the same name, one that any file
 * system takes.
 */
public class FileNameUtil {

    public static String fileNameFor(String path) {
        return Md5Util.md5Base36(path == null ? "" : path);
    }
}
