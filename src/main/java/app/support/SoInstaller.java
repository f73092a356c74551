/*
 * Strategy for installing a native library into a directory, reporting through an unzip listener.
 */
package app.support;

import android.content.Context;

import com.taobao.tphome.solibs.SoUnzipper;
import com.taobao.tphome.solibs.bean.SoInfo;

import java.io.File;

/**
 * 安装这个so.
 */
public interface SoInstaller {

    void install(Context context, SoInfo soInfo, File destDir, SoUnzipper.SoUnzipListener listener);
}
