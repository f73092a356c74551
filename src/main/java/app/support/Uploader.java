/*
 * Wraps an upload client. The constructor obtains the client, selects environment 1 for PREPARE
 * mode and 0 otherwise, and initializes it. upload places the path, type and metadata in a task
 * object and starts it asynchronously. One shared callback passes success and failure on to the
 * listener given most recently.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class Uploader {

    private com.uploader.export.e uploader;
    private UploadListener signalListener;
    private com.uploader.export.b uploadCallback = new com.uploader.export.b() {
        @Override
        public void onSuccess(com.uploader.export.g uploadTask, com.uploader.export.c uploadResult) {
            // Only success and failure reach the listener; each is dropped when the listener or
            // the event object is null, and the other events are ignored.
            if (uploadResult != null && signalListener != null) {
                signalListener.onSuccess(uploadResult.b());
            }
        }

        @Override
        public void onFailure(com.uploader.export.g uploadTask, com.uploader.export.h uploadError) {
            if (uploadError != null && signalListener != null) {
                signalListener.onFailure(uploadError.a, uploadError.c);
            }
        }

        @Override
        public void onCancel(com.uploader.export.g uploadTask) {

        }

        @Override
        public void onPause(com.uploader.export.g uploadTask) {

        }

        @Override
        public void onProgress(com.uploader.export.g uploadTask, int i) {

        }

        @Override
        public void onResume(com.uploader.export.g uploadTask) {

        }

        @Override
        public void onStart(com.uploader.export.g uploadTask) {

        }

        @Override
        public void onWait(com.uploader.export.g uploadTask) {

        }
    };



    public void upload(final String filePath, final String fileType, final Map<String, String> metaInfo, UploadListener listener) {
            // The listener lives in a single field shared by all uploads, so a later call sends
            // results of any upload still running to the newer listener.
            this.signalListener = listener;
            com.uploader.export.g uploadTask = new com.uploader.export.g() {
                @Override
                @NonNull
                public String getFilePath() {
                    return filePath;
                }

                @Override
                @NonNull
                public String getFileType() {
                    return fileType;
                }

                @Override
                @Nullable
                public Map<String, String> getMetaInfo() {
                    return metaInfo;
                }

                @Override
                @NonNull
                public String getBizType() {
                    // Every task reports the same fixed business type string.
                    return "open_wuxian";
                }
            };
            // The task, the shared callback and a Handler on the main looper are passed together;
            // the client must already be initialized by the constructor.
            uploader.uploadAsync(uploadTask, this.uploadCallback, new Handler(Looper.getMainLooper()));
    }

    public Uploader(Context context) {
        uploader = com.uploader.export.i.a();
        UploadClientConfig clientConfig = new UploadClientConfig(context);
        EnvModeEnum mode = EnvironmentProvider.getInstance().getEnvMode();
        // Any mode other than PREPARE, including null, selects environment 0.
        if (EnvModeEnum.PREPARE.equals(mode)) {
            clientConfig.setEnvironment(1);
        } else {
            clientConfig.setEnvironment(0);
        }
        // 初始化上传服务
        UploadSdkConfig sdkConfig = new UploadSdkConfig(context, clientConfig);
        uploader.initialize(context, sdkConfig);
    }

    public interface UploadListener {

        public void onSuccess(String url);

        public void onFailure(String errorCode, String errorMsg);
    }
}
