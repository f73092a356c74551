/*
 * Manages where transferred files are stored and how their download state is read. Paths are built
 * from the storage root, then "filetransfer", a caller-chosen subfolder and a user folder, then
 * the file name. A file counts as finished only when a sibling file with ".finished" appended to
 * its name exists. It also validates transfer messages, formats sizes, builds download keys and
 * warns when storage is low.
 */
package com.taobao.message.filetransfer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.config.StorageConfig;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.StorageUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class FileTransferUtils {

    public static final String FILE_TRANSFER_DIR = "filetransfer";

    /**
     * 返回当前附件下载状态
     * 3：已下载完成，4：下载中（无完成标志文件），2：需要下载
     */
    public static int getFileDownloadStatus(String fileName, String longUserId,
                                            String path) {
        // Building the path goes through getDownloadFileDirectory, so even a status query creates
        // the user's directory. A null path, which comes from an empty name or from a name that
        // leaves the directory, yields 2.
        String filePath = getFileTransferFilePath(fileName, longUserId, path);
        String tagFilePath = getDestFileDownloadSuccessTagFile(filePath);
        if (filePath != null && new File(filePath).exists()
                && tagFilePath != null && new File(tagFilePath).exists()) {
            return 3;
        } else {
            if (filePath != null && new File(filePath).exists()
                    && tagFilePath != null && !new File(tagFilePath).exists()) {
                return 4;
            } else {
                return 2;
            }
        }
    }

    /**
     * 获取下载成功后的标志文件
     *
     * @param filPath
     * @return
     */
    public static String getDestFileDownloadSuccessTagFile(String
                                                                   filPath) {
        if (filPath != null) {
            // For example, "/d/a.pdf" gives "/d/a.pdf.finished".
            return filPath + ".finished";
        }
        return null;
    }

    /**
     * 文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean fileExist(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 删除文件夹
     *
     * @param path
     */
    public static boolean delDir(String path) {
        if (path == null) {
            // Null and missing paths report true, since there is nothing left to delete.
            return true;
        }
        File file = new File(path);
        if (file.exists()) {
            long resutlt = FileUtil.deleteFile(path);
            // Only a positive result from FileUtil.deleteFile counts as success.
            if (resutlt > 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 检查目录是否存在，不存在则创建
     *
     * @param directory
     * @return
     */
    public static boolean mkDirsIfNotExists(String directory) {
        if (directory == null) {
            return false;
        }
        File file = new File(directory);
        if (file.exists()) {
            return true;
        }
        // mkdirs also creates any missing parent directories; its result is returned as it is.
        boolean ret = file.mkdirs();
        return ret;
    }


    /**
     * 返回 getDownloadFileDirectory(longUserId, path) + "/" + fileName，
     * fileName 或目录为空、或拼接后的路径不在该目录下时返回null
     *
     * @param fileName
     * @param longUserId
     * @param path
     * @return
     */
    public static String getFileTransferFilePath(String fileName, String longUserId,
                                                 String path) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String baseDownloadDirectory = getDownloadFileDirectory(longUserId, path);
        if (TextUtils.isEmpty(baseDownloadDirectory)) {
            return null;
        }
        String destFilePath = baseDownloadDirectory + File.separator + fileName;
        try {
            // Canonical paths resolve ".." segments. With base "/s/filetransfer/p/u", the name
            // "../x" resolves to "/s/filetransfer/p/x", which lacks the base prefix, so the method
            // returns null. The trailing separator in the test stops a sibling such as
            // "/s/filetransfer/p/u2" from passing the prefix check.
            String basePath = new File(baseDownloadDirectory).getCanonicalPath();
            String destPath = new File(destFilePath).getCanonicalPath();
            if (!destPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            // A path that cannot be resolved is treated the same way as one outside the directory.
            return null;
        }
        return destFilePath;
    }

    /**
     * StorageConfig.getFilePath()/filetransfer/path/longNick，不存在则创建
     * @param longNick
     * @param path
     * @return
     */
    public static String getDownloadFileDirectory(String longNick, String path) {

        // path and longNick become child names, and File(File, String) throws NullPointerException
        // on a null child, so both must be non-null.
        File fileDir = new File(StorageConfig.getFilePath());
        File targetFileDir = new File(fileDir, FILE_TRANSFER_DIR);
        File downloadFileDir = new File(targetFileDir, path);
        if (!downloadFileDir.exists()){
            downloadFileDir.mkdirs();
        }
        File downloadFileByUserIdDir = new File(downloadFileDir, longNick);
        if(!downloadFileByUserIdDir.exists()){
            downloadFileByUserIdDir.mkdirs();
        }
        return downloadFileByUserIdDir.getAbsolutePath();
    }

    public static boolean check(FileTransferMsg fileTransferMsg) {
        // A message passes only when it is non-null, has a non-empty long user id and has a
        // positive node id.
        if (fileTransferMsg == null || TextUtils.isEmpty(fileTransferMsg.getLongUserId())
                || fileTransferMsg.getNodeId() <= 0 ) {
            return false;
        }
        return true;
    }

    /**
     * Same computation as FileTransferViewHelper.bytes2KOrM; for example, 1572864 bytes with
     * mScale 1 gives "1.5MB".
     */
    public static String bytes2KOrM(long value, int kScale, int mScale, int gScale){

        BigDecimal b0 = new BigDecimal(value);
        BigDecimal b1 = new BigDecimal(1024 * 1024 * 1024);
        float k0 = b0.divide(b1, gScale, BigDecimal.ROUND_DOWN).floatValue();
        if (k0 >= 1) {
            return k0 + "GB";
        }

        BigDecimal b2 = new BigDecimal(1024 * 1024);
        float k1 = b0.divide(b2, mScale, BigDecimal.ROUND_DOWN).floatValue();
        if (k1 >= 1) {
            return k1 + "MB";
        }

        BigDecimal b3 = new BigDecimal(1024);
        float k2 = b0.divide(b3, kScale, BigDecimal.ROUND_UP).floatValue();
        return k2 + "KB";
    }

    public static String getDownloadKey(String url, String nodeId){
        // Plain concatenation: "u" and "7" give "u7", and a null part appears as "null".
        return url + nodeId;
    }

    public static boolean noSpace(Context context) {
        // Without a context no toast can be shown, so it reports enough space.
        if (context == null) {
            return false;
        }

        long freeSize = StorageUtil.getFreeSize();
        // Values above 2, and -1, count as enough space; any other value shows the
        // insufficient-disk toast and returns true.
        if (freeSize > 2 || freeSize == -1) {
            return false;
        }
        TBToast.makeText(context, Env.getApplication().getText(R.string.message_chat_view_image_download_insufficient_disk)).show();
        return true;

    }
}
