package com.alibaba.acetiny;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * task for download app/assets
 */
public class Task implements Runnable {
    public static String TAG = "AceTiny";

    private native long nativeCreate(int taskId);
    private native void nativeDestroy(long nativeHandle);
    private native void nativeSetStatus(long nativeHandle, int status);
    private native void nativeSetPreload(long nativeHandle, boolean preload);
    private native void nativeSetLocalPath(long nativeHandle, String localPath);
    private native void nativeSetDestFileName(long nativeHandle, String destFileName);

    public int priority = 3;

    private String url;
    private int id;
    private String destFileName;
    private String localPath;
    private String dir;
    private String baseUrl;
    /**
     * Starts as Running at construction, before run is ever called; only setStatus changes it
     * afterwards.
     */
    private TaskStatus status = TaskStatus.Running;
    private String errorMessage;
    private String etag;
    private String lastModify;
    /**
     * Address returned by nativeCreate; set to 0 by destroy.
     */
    private long nativeHandle;
    /**
     * Assigning this field directly skips the native copy that setPreload keeps in sync.
     */
    public boolean preload = false;

    public Task(int id, String dir, String baseUrl, String url, String destFileName) {
        this.etag = null;
        this.lastModify = null;
        this.id = id;
        this.destFileName = destFileName;
        this.dir = dir;
        this.baseUrl = baseUrl;
        // The scheme check ignores case, so absolute http or https URLs are kept as given. A
        // relative url such as "app/main.js" with baseUrl "B" becomes "B/app/main.js".
        if(url.regionMatches(true, 0, "https:", 0, 6) ||
                url.regionMatches(true, 0, "http:", 0, 5)){
            this.url = url;
        } else {
            this.url = this.baseUrl + "/" + url;
        }
        this.nativeHandle = nativeCreate(id);
    }

    /**
     * Updates only the native copy; the localPath field is set by run itself.
     */
    public void setLocalPath(String localPath) {
        nativeSetLocalPath(nativeHandle, localPath);
    }

    public void destroy() {
        // Zeroing the handle makes a second destroy call a no-op.
        if(nativeHandle != 0) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    public void setDestFileName(String destFileName) {
        this.destFileName = destFileName;
        nativeSetDestFileName(nativeHandle, this.destFileName);
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getDir() {
        return dir;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getId() {
        return id;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
        // Native code receives the ordinal (Running 0, Finished 1, Failed 2), so reordering
        // TaskStatus changes the values it sees.
        nativeSetStatus(nativeHandle, this.status.ordinal());
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
        nativeSetPreload(nativeHandle, preload);
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Overwrites the file using the platform default charset; an IOException is printed, not
     * thrown.
     */
    public void writeFile(String path, String text){
        File file = new File(path);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);

            fileWriter.write(text);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins lines without separators and returns "" when the file is missing or unreadable,
     * because the exception is printed and the partial result returned.
     */
    public String readFile(String path){
        String result = "";
        FileInputStream fin = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            fin = new FileInputStream(path);
            inputStreamReader = new InputStreamReader(fin, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }
            reader.close();
            fin.close();
            inputStreamReader.close();
            reader = null;
            fin = null;
            inputStreamReader = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        try {
            int BUFFER_SIZE = 1024;
            String file_url = url;
            // Computed on each run, so getLocalPath returns null until run has started.
            localPath = dir + File.separator + destFileName;
            String versionFile = readFile(dir + File.separator + destFileName + ".version");
            if(versionFile != ""){
                // Validators from the sidecar seed the conditional request below.
                JSONObject versionInJson = com.alibaba.fastjson.JSON.parseObject(versionFile);
                etag = versionInJson.getString("ETag");
                lastModify = versionInJson.getString("LastModify");
            }

            URL url = new URL(file_url);

            URLConnection ucon = url.openConnection();
            // The request becomes conditional only when both validators were stored.
            if(etag != null && etag != "" && lastModify != null && lastModify != ""){
                ucon.setRequestProperty("If-None-Match", etag);
                ucon.setRequestProperty("If-Modified-Since", lastModify);
            }
            // A timeout raises an exception that the outer catch turns into Failed.
            ucon.setConnectTimeout(10000);
            ucon.setReadTimeout(10000);
            // This cast only succeeds for http or https URLs; any other scheme throws, and the
            // outer catch marks the task Failed.
            HttpURLConnection httpURLConnection = (HttpURLConnection)ucon;
            int responseCode = httpURLConnection.getResponseCode();
            // A 304 means the server copy is unchanged, so the file already at localPath and its
            // sidecar are reused.
            if(responseCode == 304){
                setLocalPath(localPath);
                setStatus(TaskStatus.Finished);
                AceTiny.log(TAG, "download "+this.url +" finished, use cache.");
                return;
            } else if(responseCode != 200){
                errorMessage = "unknow response code:" + responseCode;
                // The path is reported to native code even on failure.
                setLocalPath(localPath);
                setStatus(TaskStatus.Failed);
                AceTiny.log(TAG, "download " + this.url + " error, unknow response code: " + responseCode);
                return;
            } else {
                // Validators from a fresh 200 replace the stored ones. Note the header is
                // Last-Modified while the sidecar key is LastModify.
                etag = httpURLConnection.getHeaderField("ETag");
                lastModify = httpURLConnection.getHeaderField("Last-Modified");
            }

            InputStream is = ucon.getInputStream();
            File file = new File(localPath);
            if(!file.getParentFile().exists()) {
                file.mkdirs();
            }
            // Deleting first means the body is written into a new file.
            if(file.exists()) {
                file.delete();
            }

            FileOutputStream os = null;

            byte buf[] = new byte[BUFFER_SIZE];
            try {
                os = new FileOutputStream(localPath);
                // 读取文件
                for(;;) {
                    int numread = is.read(buf);
                    if (numread == -1) {
                        break;
                    }
                    os.write(buf, 0, numread);
                }
                // Status turns Finished before the sidecar is written, so an observer may see
                // Finished before the .version file exists.
                setLocalPath(localPath);
                setStatus(TaskStatus.Finished);
                // The sidecar is written only when the server sent both headers.
                if(etag != null && etag != "" && lastModify != null && lastModify != ""){
                    JSONObject versionInJson = new JSONObject();
                    versionInJson.put("ETag", etag);
                    versionInJson.put("LastModify", lastModify);
                    writeFile(localPath + ".version", com.alibaba.fastjson.JSON.toJSONString(versionInJson));
                }
                AceTiny.log(TAG, "download " + file_url + " finished");
            } catch (Exception e) {
                AceTiny.log(TAG, "input error" + e);
                setStatus(TaskStatus.Failed);
                errorMessage = e.getMessage();
            } finally {
                if (os != null) {
                    os.close();
                }
                is.close();
            }
        }catch (Throwable e) {
            AceTiny.log(TAG, "download app exception." + e);
            setStatus(TaskStatus.Failed);
            errorMessage = "download app exception." + e.getMessage();
        }
    }
}
