/*
 * Common base activity that reads entry parameters from a serialized intent extra or a URI, builds
 * an edit session and usability tracker before the platform onCreate, and keeps the session's
 * start, resume, pause and close in step with the activity lifecycle. Leaving the page goes
 * through goNext, which either finishes at once with a result, uploads first and then finishes or
 * routes on, or hands over to goToNormalNext. Result bundles carry the params, the session and the
 * tracker. OK results from child pages opened with the forward request code are passed back up
 * through onActivityResult.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.UploadClient;
import com.taobao.taopai.business.module.upload.VideoUploadHelper;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SessionParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfoBuilder;
import com.taobao.taopai.business.ut.UtTracker3;
import com.taobao.taopai.business.util.DeviceChecker;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.WindowInsetsHelper;
import com.taobao.taopai.tracking.EventSink;
import com.taobao.taopai.tracking.UsabilityTracker;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import app.support.CustomizerRegistry;
import app.support.Logger5;
import app.support.TaopaiLog;

public abstract class BaseActivity extends ShareBaseActivity {

    private static final String TAG = "taopai-" + BaseActivity.class.getSimpleName();

    /**
     * Default request code used by startActivityWithTPParam; onActivityResult forwards OK results
     * only for this code and 2001.
     */
    public static final int ACTIVITY_RESUT_FORWRAD_RQ_CODE = 0x6e;

    protected SessionBootstrap bootstrap;

    /**
     * Created from the bootstrap in onCreate, then started, resumed and paused with the activity
     * and closed in onDestroy.
     */
    protected EditSession session;

    /**
     * Set by goNext for return pages; finishPage(true) attaches a result only once this is true.
     */
    protected boolean returnValid;

    /**
     * Stays null when the intent has neither the serialized extra nor data, or when the URI path
     * fails the device check; onCreate then shows a toast and finishes.
     */
    public TaopaiParams mTaopaiParams;

    protected Context mContext;

    private UploadClient uploadClient;

    /**
     * Kept so that onDestroy can dispose an upload still running on the non-publish path.
     */
    private Disposable syncUploadDisposable;

    protected UsabilityTracker mTixelMission;

    public UsabilityTracker getTixelMission() {
        return mTixelMission;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Params must be read first because the bootstrap's SessionParams wraps them. The session,
        // the tracker and the beforeSuperCreate hook all come before super.onCreate, so they are
        // in place when it runs.
        Intent intent = getIntent();
        initTaopaiParams(intent);
        uploadClient = new UploadClient(this);

        bootstrap = SessionFactory.createSession(this, savedInstanceState);
        bootstrap.setParams(new SessionParams(mTaopaiParams));

        session = bootstrap.createEditSession();
        mTixelMission = bootstrap.createUsabilityTracker(session);

        beforeSuperCreate(savedInstanceState);

        Logger5.error(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Null here means the entry parameters could not be read, so the page stops before any
        // setup that dereferences them.
        if (mTaopaiParams == null) {
            ToastUtil.show(this, getString(R.string.tp_not_support));
            finish();
            return;
        }
        if (!supported) {  // 当前页面不支持视频录制
            return;
        }

        // Customizer params are applied and the return page is fixed before isParamsAvailable
        // validates. A rejected intent ends the page through finishPage(false), so no OK result is
        // set.
        CustomizerRegistry.getInstance().applyParams(mTaopaiParams);
        mTaopaiParams.fixReturnPage();
        if (!isParamsAvailable(intent)) {
            ToastUtil.show(this, "参数异常！");
            finishPage(false);
            return;  // 参数异常，直接结束
        }
        // 将uri的参数传递给session存储
        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> map = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                map.put(key, uri.getQueryParameter(key));
            }
            session.setQueryParams(map);
        }
        setTheme(mTaopaiParams.theme);

        // Runs only after the params, the session's query map and the theme are in place.
        init();

        // jsCallback only continues to goNext.
        jsCallback = new JsCallback() {
            @Override
            public void onCallback() {
                goNext();
            }
        };
    }

    /**
     * The URI path is taken only when the serialized extra is absent and the intent has data; it
     * runs the device check first and leaves params null if the check fails. The extra path skips
     * the check and marks the page supported.
     */
    private void initTaopaiParams(Intent intent) {
        if (intent.getSerializableExtra("taopai_enter_param") == null && intent.getData() != null) {
            if (!taoPaiSupported()) {
                return;
            } else {
                mTaopaiParams = TaopaiParams.from(intent.getData());
            }
            WindowInsetsHelper.apply(mTaopaiParams);
        } else {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            WindowInsetsHelper.apply(mTaopaiParams);

            supported = true;
        }
    }

    /**
     * Hook run at the very end of a successful onCreate; empty by default.
     */
    @Deprecated
    protected void init() {

    }

    /**
     * Hook between session creation and super.onCreate; mTaopaiParams may still be null here,
     * because the null check comes later.
     */
    protected void beforeSuperCreate(Bundle savedInstanceState) {

    }

    /**
     * The default accepts every intent; an override that returns false makes onCreate show a toast
     * and finish.
     */
    public boolean isParamsAvailable(Intent intent) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While the router intercepts, the interceptor handles child results, so nothing is
        // forwarded.
        if (!BizRouterManager.isReleased() && BizRouterManager.getInstance(this).isIntercepted()) {
            return; // 录制页面被业务拦截，不处理结果，由拦截者处理
        }

        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Only an OK result with data from a page opened with the forward code or 2001 is passed
        // on to this activity's caller, and this page then finishes too. A result therefore
        // travels back through each page opened this way.
        if ((requestCode != BaseActivity.ACTIVITY_RESUT_FORWRAD_RQ_CODE && requestCode != 2001)
                || null == data) {
            return;
        }

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != session) {
            session.resume();
        }
    }

    @Override
    protected void onPause() {
        // The session is paused before super.onPause, mirroring start and resume, which run after
        // their super calls.
        if (null != session) {
            session.pause();
        }

        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (null != session) {
            session.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing first stops onSyncUploadResponse from running after the session is closed
        // below.
        if (null != syncUploadDisposable) {
            syncUploadDisposable.dispose();
        }

        if (null != session) {
            session.close();
        }

    }

    protected final void finishPage() {
        finishPage(false);
    }

    /**
     * A result is attached only when hasDelay is set, the page is a return page and goNext marked
     * it valid. Otherwise the activity finishes with whatever result was set before, which on the
     * platform defaults to canceled.
     */
    protected void finishPage(boolean hasDelay) {
        if (hasDelay && isReturnPage() && returnValid) {
            Bundle bundle = createResult();
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            SessionBundle.attachTracker(intent, UtTracker3.TRACKER);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Returns the bundle as an OK result with the tracker attached and finishes. Both upload paths
     * end here unless the router opens the bundle.
     */
    protected void finishSession(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        SessionBundle.attachTracker(intent, UtTracker3.TRACKER);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Default null, so finishPage(true) returns an OK intent that holds only the tracker.
     */
    protected Bundle createResult() {
        return null;
    }

    /**
     * On a return page, syncUpload false finishes at once with createResult. Set to true, it marks
     * the result valid and uploads first, finishing later from the upload callbacks. Any other
     * page goes to goToNormalNext. The return value tells the caller whether this was a return
     * page.
     */
    public boolean goNext() {
        if (isReturnPage() && mTaopaiParams.syncUpload == false) {
            returnValid = true;
            finishPage(true);
        } else if (isReturnPage() && mTaopaiParams.syncUpload == true) {
            returnValid = true;
            syncUpload();
        } else {
            goToNormalNext();
        }
        return isReturnPage();
    }

    /**
     * Empty by default; it is the continuation taken when the page is not a return page.
     */
    protected void goToNormalNext() {

    }

    /**
     * Observer for the syncPublish path of syncUpload. Success and error both build a session
     * bundle, the error one with a fixed message. They finish directly when bizScene is non-empty
     * and DeviceUtil supports it; otherwise they finish only when the router's canOpen returns
     * false.
     */
    public class PublishObserver implements SingleObserver<ShareVideoInfo> {

        Activity activity;

        PublishObserver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Throwable e) {
            Bundle data = new SessionBundle.SessionBuilder().setParams(mTaopaiParams)
                    .setSession(session)
                    .setMessage("publish error")
                    .build();
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && DeviceUtil.isSupported(mTaopaiParams.bizScene)) {
                finishSession(data);
            } else {
                if (!BizRouterManager.getInstance(activity).canOpen(data)) {
                    finishSession(data);
                }
            }
            TaopaiLog.logInfo("onError: ");
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(ShareVideoInfo shareVideoInfo) {
            handleResult(shareVideoInfo);
        }

        public void handleResult(ShareVideoInfo shareVideoInfo) {
            TaopaiLog.logInfo("onNext: ");
            Bundle data = new SessionBundle.SessionBuilder().setParams(mTaopaiParams)
                    .setSession(session)
                    .setShareInfo(shareVideoInfo)
                    .build();
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && DeviceUtil.isSupported(mTaopaiParams.bizScene)) {
                finishSession(data);
            } else {
                if (!BizRouterManager.getInstance(activity).canOpen(data)) {
                    finishSession(data);
                }
            }
            TaopaiLog.logInfo("onCompleted: ");
        }
    }

    protected UploadClient getUploadClient() {
        return uploadClient;
    }

    /**
     * False when params are null, e.g. after the URI path rejected the device.
     */
    protected final boolean isReturnPage() {
        return mTaopaiParams == null ? false : mTaopaiParams.isReturnPage(this);
    }

    protected final boolean isReturnPage(Activity activity) {
        return mTaopaiParams == null ? false : mTaopaiParams.isReturnPage(activity);
    }

    protected void startActivityWithTPParam(Intent intent) {
        startActivityWithTPParam(intent, ACTIVITY_RESUT_FORWRAD_RQ_CODE);
    }

    /**
     * Puts params under the key that initTaopaiParams reads, so a child activity built on this
     * class takes the extra path and skips URI parsing and the device check.
     */
    protected void startActivityWithTPParam(Intent intent, int requestCode) {
        intent.putExtra("taopai_enter_param", mTaopaiParams);
        startActivityForResult(intent, requestCode);
    }

    /**
     * DeviceChecker code 0 means supported and sets the inherited supported flag. Any other code
     * swaps in a failure layout with a back button. The message is picked by code: 1, 2, and 3
     * only under one host package name, with the generic low-SDK message for all the rest.
     */
    protected boolean taoPaiSupported() {
        int checkCode = DeviceChecker.check();
        supported = checkCode == 0;
        if (!supported) {
            setContentView(R.layout.tp_ac_support_failed);
            initToolbar(R.id.tixel_toolbar, R.id.tixel_title, "视频录制");
            findViewById(R.id.tixel_tips_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avoids a second finish if the button is tapped again while the page is
                    // already finishing.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });

            String errorTips = null;
            if (checkCode == 1) {
                errorTips = getResources().getString(R.string.tp_failed_android_version);
            } else if (checkCode == 2) {
                errorTips = getResources().getString(R.string.tp_failed_architecture);
            } else if (checkCode == 3 && TextUtils.equals(
                getApplication().getPackageName(), "com.taobao.qianniu")) {
                errorTips = getResources().getString(R.string.tp_failed_low_device_qn);
            } else {
                errorTips = getResources().getString(R.string.tp_low_sdk_level);
            }

            TextView tips = findViewById(R.id.support_failed);
            tips.setText(errorTips);
        }

        // Reported whether or not the device check passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TPUTUtil.reportLowSdk(Build.VERSION.SDK_INT);
        }

        return supported;
    }

    /**
     * Builds upload info from the params, with description and title both set to the same string
     * naming bizType.
     */
    protected void syncUpload() {
        String desc = "from sync_publish,bizType="+mTaopaiParams.bizType;
        ShareVideoInfo shareVideoInfo = new ShareVideoInfoBuilder().params(mTaopaiParams).description(desc).title(desc).build();
        syncUpload(shareVideoInfo);
    }

    protected void syncUpload(ShareVideoInfo shareVideoInfo) {
        syncUpload(shareVideoInfo, false);
    }

    protected void syncUpload(ShareVideoInfo shareVideoInfo, boolean coverUpload) {
        syncUpload(shareVideoInfo, coverUpload, null);
    }

    /**
     * With syncPublish, the upload goes through UploadClient and PublishObserver handles the
     * outcome. Otherwise VideoUploadHelper uploads while a progress indicator shows, and the
     * outcome goes to onSyncUploadResponse. coverUpload is stored on the info before either path
     * starts.
     */
    protected void syncUpload(ShareVideoInfo shareVideoInfo, boolean coverUpload, EventSink tracker) {
        shareVideoInfo.uploadCover = coverUpload;
        if (mTaopaiParams.syncPublish) {
            Single<ShareVideoInfo> publishObservable = uploadClient.uploadObservable(shareVideoInfo, tracker);
            publishObservable.subscribe(new PublishObserver(this));
        } else {
            showProgress();

            // Each upload stage is forwarded to the tracker only when one was given; progress
            // values are ignored.
            VideoUploadHelper.UploadCallback callback = new VideoUploadHelper.UploadCallback() {
                @Override
                public void onVideoUploadStart() {
                    if (tracker != null) {
                        tracker.debug(shareVideoInfo.mLocalVideoPath);
                    }
                }

                @Override
                public void onVideoUploadCompleted(String fileId, String fileUrl) {
                    if (tracker != null) {
                        tracker.eventWithParams(shareVideoInfo.mLocalVideoPath, fileUrl, fileId);
                    }
                }

                @Override
                public void onVideoError(Throwable error) {
                    if (tracker != null) {
                        tracker.debugThrowable(error);
                    }
                }

                @Override
                public void onCoverUploadStart() {
                    if (tracker != null) {
                        tracker.warning(shareVideoInfo.mLocalVideoCoverPath);
                    }
                }

                @Override
                public void onCoverUploadCompleted(String coverUrl) {
                    if (tracker != null) {
                        tracker.eventWithValue(shareVideoInfo.mLocalVideoCoverPath, coverUrl);
                    }
                }

                @Override
                public void onCoverError2(Throwable error) {
                    if (tracker != null) {
                        tracker.warningThrowable(error);
                    }
                }

                @Override
                public void onVideoProgress(int progress) {
                }

                @Override
                public void onCoverProgress(int progress) {
                }
            };

            Single<ShareVideoInfo> uploadObservable = VideoUploadHelper.upload(shareVideoInfo, callback);

            BaseActivity activity = this;
            // Exactly one of result and error is passed, so the bundle carries either the share
            // info or the failure.
            syncUploadDisposable = uploadObservable.subscribe((ShareVideoInfo result) ->
                            {
                                activity.onSyncUploadResponse(result, null);

                            }
                            , (Throwable ex) ->
                            {
                                activity.onSyncUploadResponse(null, ex);

                            });
        }
    }

    /**
     * Hides the progress shown in syncUpload, then builds the result bundle and finishes only when
     * the router cannot open it.
     */
    private void onSyncUploadResponse(ShareVideoInfo result, Throwable error) {
        dismissProgress();

        Bundle data = new SessionBundle.SessionBuilder()
                .setParams(mTaopaiParams)
                .setSession(session)
                .setShareInfo(result)
                .setError(error)
                .build();
        if (!BizRouterManager.getInstance(this).canOpen(data)) {
            finishSession(data);
        }
    }
}
