/*
 * Lets the user pick one photo, shrinks it to roughly 300 pixels, saves it as a JPEG in the app's
 * external cache, uploads that file, and then sends the returned URL to a profile-update request.
 * Control runs from pickPhoto through the activity result to AvatarCompressTask, which decodes on
 * a worker thread. Back on the main thread, the task shows the progress dialog and starts
 * uploadFile. The upload's success callback calls submitPortrait, and every path ends in
 * onUploadSuccess or handleFailure. The instance shares progressDialog, uploadTask and
 * callbackContext across these steps, and dismissing the dialog for any reason cancels the current
 * upload.
 */
package com.taobao.homeai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.utl.JsonUtility;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.foundation.utils.LtNetWorkUtils;
import com.taobao.homeai.jsbridge.weex.ActivityResultLauncher;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.view.HomeToast;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.uploader.export.b;
import com.uploader.export.c;
import com.uploader.export.e;
import com.uploader.export.g;
import com.uploader.export.h;
import com.uploader.export.i;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class UserHeadBusiness {

    /**
     * Namespace under which the key "modifyPortraitSuccess" is set to the new URL once the profile
     * request succeeds.
     */
    public static final String STATEHUB_NAMESPACE = "avatarUpdate";
    public static final String AUTO_COMMIT = "commitToUseProfile";

    /**
     * Page opened through Nav to choose the picture; its query limits the pick to one picture and
     * offers the camera.
     */
    private final String pickUrl =
            "https://m.app.example/ihome/flipped_pick.html?pickBizType=1&maxPickCount=1&showCamera=true";

    /**
     * Created on the top activity by createProgressDialog; it stays unchanged when there is no top
     * activity, so later dismiss calls may find it null.
     */
    private ProgressDialog progressDialog;

    /**
     * Optional script-bridge callback; it gets a JSON string with "imgUrl" on success or error()
     * on failure, and stays null with the no-argument constructor.
     */
    private WVCallBackContext callbackContext;
    private TypeMarker<String> pendingCallback;

    /**
     * When false, the uploaded file's URL is reported as success directly and the profile-update
     * request is skipped.
     */
    private boolean uploadEnabled = true;

    /**
     * Upload started by uploadFile; it is replaced on each new upload after the old one is
     * cancelled, and set to null by cancelPendingUpload.
     */
    private g uploadTask;
    /**
     * Read once when the instance is built; it supplies strings, the external cache directory and
     * the network check.
     */
    private Application application = IHomeAppEnv.getInstance().getApplication();

    public UserHeadBusiness() {
    }

    public UserHeadBusiness(WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void setUploadEnabled(boolean enabled) {
        this.uploadEnabled = enabled;
    }

    /**
     * Request code 2 is used; only a result code of -1 (RESULT_OK) with a non-empty "photoPath"
     * extra continues, and any other result ends silently without a callback.
     */
    public void pickPhoto(Activity activity) {
        Intent intent = Nav.from(activity).intentForUri(pickUrl);
        ActivityResultLauncher launcher = new ActivityResultLauncher(activity);
        launcher.startForResult(intent, 2, new ActivityResultLauncher.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == -1 && data != null && !TextUtils.isEmpty(data.getStringExtra("photoPath"))) {
                    String photoPath = data.getStringExtra("photoPath");
                    // A fresh task is built for each result because an AsyncTask instance can
                    // execute only once.
                    AvatarCompressTask task = new AvatarCompressTask();
                    task.execute(new String[]{photoPath});
                }
            }
        });
    }

    /**
     * Inner, non-static class so its callbacks reach the enclosing instance; doInBackground runs
     * on a worker thread and onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class AvatarCompressTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            // The cast works because execute is given a String[], which reaches doInBackground as
            // the params array.
            return compressAndSave((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            // The result is a file path, or an empty string when decoding or saving failed.
            handleResult((String) result);
        }

        /**
         * Decodes in two passes: the first reads only the dimensions, and the second decodes
         * pixels with a sample size picked for a 300 by 300 target; only paths[0] is used.
         */
        public String compressAndSave(String... paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths[0], options);
            int width = 300;
            int height = 300;
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap mBitmap = BitmapFactory.decodeFile(paths[0], options);
            return saveBitmapToCache(mBitmap);
        }

        public void handleResult(String path) {
            // The dialog is shown even for an empty path; handleFailure then dismisses it straight
            // away.
            showProgress(UserHeadBusiness.this);
            if (!TextUtils.isEmpty(path)) {
                startUpload(UserHeadBusiness.this, path);
            } else {
                notifyFailure(UserHeadBusiness.this);
            }
        }

        /**
         * Divides each side by its target, rounds, and keeps the larger factor. Example: 4000 wide
         * and 3000 high gives 13.33 rounded to 13 and 10, so 13. A 400 by 400 image gives 1.33,
         * which rounds to 1, so it is decoded at full size. If the bounds decode failed, the sizes
         * stay non-positive and 1 is returned.
         */
        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = Math.round((float) height / (float) reqHeight);
                final int halfWidth = Math.round((float) width / (float) reqWidth);

                inSampleSize = halfHeight < halfWidth ? halfWidth : halfHeight;
            }
            return inSampleSize;
        }

        /**
         * Returns the absolute file path, or an empty string when the bitmap is null, external
         * storage is not mounted, or the write throws.
         */
        private String saveBitmapToCache(Bitmap bitmapToSave) {
            if (bitmapToSave == null) {
                return "";
            }
            String local = "";
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses at JPEG quality 100 into memory first, so the file is opened only
                // once the bytes are ready.
                bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                File parent = new File(application.getExternalCacheDir(), "avatar");
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                try {
                    // The fixed name means each pick overwrites the previous avatar file.
                    File child = new File(parent.getAbsolutePath() + "/avatar.jpg");
                    if (child.exists()) {
                        child.delete();
                    }
                    child.createNewFile();
                    FileOutputStream fos = new FileOutputStream(child);
                    try {
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        // The bitmap is recycled only after a completed write; on an IOException
                        // it is left as it is.
                        if (bitmapToSave != null && !bitmapToSave.isRecycled()) {
                            bitmapToSave.recycle();
                        }
                        // The path is set only after flush and close succeed, so a partial write
                        // still returns an empty string.
                        local = child.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return local;
        }
    }

    /**
     * Shared failure path: it dismisses the dialog, shows a toast when a top activity exists, and
     * signals error() on the script callback.
     */
    private void handleFailure() {
        dismissProgressDialog();
        if (IHomeAppEnv.getInstance().getTopActivity() != null) {
            HomeToast.makeToast(IHomeAppEnv.getInstance().getTopActivity(),
                    application.getString(R.string.ai_home_user_head_pic_failed), Toast.LENGTH_SHORT).show();
        }
        if (callbackContext != null) {
            callbackContext.error();
        }
        if (pendingCallback != null) {
            application.getString(R.string.ai_home_user_head_pic_failed);
        }
    }

    /**
     * Receives the URL produced by the file upload. When uploadEnabled is true, the profile-update
     * request decides whether success or failure is reported.
     */
    private void submitPortrait(final String url) {
        if (uploadEnabled) {
            UserHeadRequest request = new UserHeadRequest();
            request.uploadPortrait(url, new UserHeadRequest.UploadCallback() {
                @Override
                public void onSuccess() {
                    // The dialog is dismissed before notifySuccess; onUploadSuccess dismisses
                    // again, which dismissProgressDialog tolerates.
                    dismissProgress(UserHeadBusiness.this);
                    notifySuccess(UserHeadBusiness.this, url);
                    // The alias cache and the state hub are updated only after the listeners have
                    // been told of success.
                    LoginHelper.getInstance().setCachedAlias(url);
                    StateHubManager.getInstance().setState(STATEHUB_NAMESPACE, "modifyPortraitSuccess", url);
                }

                @Override
                public void onFailure() {
                    notifyFailure(UserHeadBusiness.this);
                }
            });
        } else {
            onUploadSuccess(url);
        }
    }

    /**
     * Reports success in three ways: a toast, the script callback with {"imgUrl": url} as a
     * string, and the same payload as a JSONObject posted to UserHeadWXChannel. The dialog is
     * dismissed last.
     */
    private void onUploadSuccess(String url) {
        if (IHomeAppEnv.getInstance().getTopActivity() != null) {
            HomeToast.makeToast(IHomeAppEnv.getInstance().getTopActivity(),
                    application.getString(R.string.ai_home_user_head_upload_success), Toast.LENGTH_SHORT).show();
        }

        if (callbackContext != null) {
            JsonUtility.JsonObjectBuilder builder = new JsonUtility.JsonObjectBuilder();
            builder.put("imgUrl", url);
            String result = builder.build().toString();
            callbackContext.success(result);
        }

        JSONObject result = new JSONObject();
        result.put("imgUrl", url);
        UserHeadWXChannel.getInstance().postEvent(result);

        dismissProgressDialog();
    }

    /**
     * Titles are read before the activity check; without a top activity no dialog is shown and
     * progressDialog keeps its earlier value.
     */
    private void createProgressDialog() {
        String title = application.getResources().getString(R.string.ai_home_upd_title);
        String msg = application.getResources().getString(R.string.ai_home_upd_msg);
        if (IHomeAppEnv.getInstance().getTopActivity() != null) {
            progressDialog = new ProgressDialog(IHomeAppEnv.getInstance().getTopActivity());
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, including the programmatic ones after success or
                    // failure, not only when the user cancels.
                    cancelUpload(UserHeadBusiness.this);
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Passes the current task to cancelAsync and clears the field, so repeated calls after the
     * first do nothing.
     */
    private void cancelPendingUpload() {
        if (uploadTask != null) {
            e uploadService = i.a();
            uploadService.cancelAsync(uploadTask);
            uploadTask = null;
        }
    }

    /**
     * Cancels any earlier upload before starting, then describes the file with biz type
     * "mytaobao", type ".jpg" and no meta info.
     */
    private void uploadFile(final String filePath) {
        e uploadService = i.a();
        cancelPendingUpload();
        uploadTask = new g() {
            @NonNull
            @Override
            public String getFilePath() {
                return filePath;
            }

            @NonNull
            @Override
            public String getBizType() {
                return "mytaobao";
            }

            @NonNull
            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };

        // Callbacks are posted on a main-looper Handler, so the dialog, toasts and callbacks are
        // touched on the main thread.
        boolean success = uploadService.uploadAsync(uploadTask, new b() {
            @Override
            public void onWait(g uploadTask) {

            }

            @Override
            public void onStart(g uploadTask) {

            }

            @Override
            public void onProgress(g uploadTask, int i) {

            }

            @Override
            public void onResume(g uploadTask) {

            }

            @Override
            public void onPause(g uploadTask) {

            }

            @Override
            public void onFailure(g uploadTask, h uploadError) {
                // The dialog is dismissed here and again inside handleFailure.
                UserHeadBusiness.dismissProgress(UserHeadBusiness.this);
                UserHeadBusiness.notifyFailure(UserHeadBusiness.this);
            }

            @Override
            public void onSuccess(g uploadTask, c uploadResult) {
                // Continues only when the result is present and b() on it is non-empty; otherwise
                // the upload counts as failed.
                if (uploadResult != null && !TextUtils.isEmpty(uploadResult.b())) {
                    UserHeadBusiness.submitPortraitUrl(UserHeadBusiness.this, uploadResult.b());
                } else {
                    UserHeadBusiness.notifyFailure(UserHeadBusiness.this);
                }
            }

            @Override
            public void onCancel(g uploadTask) {

            }
        }, new Handler(Looper.getMainLooper()));

        // The upload could not be queued, or there is no network
        if (!success || !LtNetWorkUtils.isNetworkConnected(application)) {
            dismissProgressDialog();
            handleFailure();
        }
    }

    /**
     * Any Throwable from dismiss is swallowed, so callers can invoke it repeatedly without
     * guarding.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The static forwarders that follow take the instance explicitly; the inner task and anonymous
     * callbacks reach the private instance methods through them.
     */
    private static void dismissProgress(UserHeadBusiness business) {
        business.dismissProgressDialog();
    }

    private static void notifySuccess(UserHeadBusiness business, String url) {
        business.onUploadSuccess(url);
    }

    private static void notifyFailure(UserHeadBusiness business) {
        business.handleFailure();
    }

    private static void startUpload(UserHeadBusiness business, String filePath) {
        business.uploadFile(filePath);
    }

    private static void cancelUpload(UserHeadBusiness business) {
        business.cancelPendingUpload();
    }

    private static void submitPortraitUrl(UserHeadBusiness business, String url) {
        business.submitPortrait(url);
    }

    private static void showProgress(UserHeadBusiness business) {
        business.createProgressDialog();
    }

    /**
     * Wraps the profile-update request and turns the listener's outcomes into a two-method
     * callback.
     */
    public static class UserHeadRequest {
        public interface UploadCallback {
            void onSuccess();
            void onFailure();
        }

        /**
         * Each listener outcome leads to a call on the callback: system errors and errors always
         * give onFailure, and a response is checked on its data field.
         */
        public void uploadPortrait(String picUrl, UploadCallback callBack) {
            final UploadCallback finalCallBack = callBack;

            UserHeadRequest.Request request = new Request();

            request.setPicUrl(picUrl);

            RequestFactory.create(request, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    try {
                        if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                            // Only a "data" field equal to the string "true" counts as success. If
                            // the response or its data JSON is null, it is reported as a failure.
                            if ("true".equals(mtopResponse.getDataJsonObject().optString("data"))) {
                                finalCallBack.onSuccess();
                            } else {
                                finalCallBack.onFailure();
                            }
                        } else {
                            finalCallBack.onFailure();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        finalCallBack.onFailure();
                    }
                    // Logged after every onSuccess response, whichever callback method was called.
                    TLog.loge("UserHeadRequest", "upLoadUserHead success");
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    TLog.loge("UserHeadRequest", "upLoadUserHead onSystemError");
                    finalCallBack.onFailure();
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    TLog.loge("UserHeadRequest", "upLoadUserHead onError");
                    finalCallBack.onFailure();
                }
            }).startRequest();
        }

        /**
         * Carries the API name, version "1.0" and the session and ecode flags beside the PicUrl
         * parameter; only PicUrl is set by uploadPortrait.
         */
        public class Request implements IMTOPDataObject {

            private String API_NAME = "mtop.taobao.aihome.user.update";

            private String VERSION = "1.0";

            private boolean NEED_ECODE = false;

            private boolean NEED_SESSION = true;
            private String PicUrl;

            public void setPicUrl(String picUrl) {
                PicUrl = picUrl;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public String getAPI_NAME() {
                return API_NAME;
            }

            public void setAPI_NAME(String API_NAME) {
                this.API_NAME = API_NAME;
            }

            public String getVERSION() {
                return VERSION;
            }

            public void setVERSION(String VERSION) {
                this.VERSION = VERSION;
            }

            public boolean isNEED_ECODE() {
                return NEED_ECODE;
            }

            public void setNEED_ECODE(boolean NEED_ECODE) {
                this.NEED_ECODE = NEED_ECODE;
            }

            public boolean isNEED_SESSION() {
                return NEED_SESSION;
            }

            public void setNEED_SESSION(boolean NEED_SESSION) {
                this.NEED_SESSION = NEED_SESSION;
            }

            @Override
            public String toString() {
                // The label in this text is only for logging and does not affect the request.
                return "TacMtopRequest{" +
                        "API_NAME='" + API_NAME + '\'' +
                        ", VERSION='" + VERSION + '\'' +
                        ", NEED_ECODE=" + NEED_ECODE +
                        ", NEED_SESSION=" + NEED_SESSION +
                        ", PicUrl='" + PicUrl + '\'' +
                        '}';
            }
        }
    }

    /**
     * Empty generic marker; here it serves only as the declared type of pendingCallback.
     */
    public interface TypeMarker<T> {}
}
