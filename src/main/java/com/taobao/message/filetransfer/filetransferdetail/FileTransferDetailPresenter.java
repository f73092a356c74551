/*
 * Drives the file transfer detail screen. It fetches a preview URL for one FileTransferMsg through
 * the GetPreviewUrl use case and hands it to the view. It also routes download status broadcasts
 * either to a button presenter or, for status 7, to a virus scan dialog. The constructor wires
 * itself into the view, reads msgId and authorId from the activity intent, and registers a local
 * broadcast receiver that stays registered until onDestroy. start, which runs on each resume of
 * the fragment, marks this message in FileTransferManager, creates a new
 * FileTransferDetailBtnPresenter and listens for network changes so that a reconnect retries the
 * preview; stop undoes the marker and the listener. The loading flag keeps preview requests from
 * overlapping.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.Injection;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.GetPreviewUrl;
import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.filetransfer.utils.FileTransferManager;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.network.NetworkManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.widget.CommonWidgetManager;
import com.taobao.message.uikit.widget.ICommonDialogCb;
import com.taobao.message.uikit.widget.ICommonWidgetCustomizer;
import com.taobao.message.uikit.widget.OutsideUnclickableDialogManager;

public class FileTransferDetailPresenter implements FileTransferDetailContract.Presenter {

    /**
     * May be null. In that case getFileTransferDetail does nothing, displayDialog only logs, and
     * the intent reads and dialog manager setup are skipped.
     */
    private final Activity activity;
    private final String conversation;
    private String account;
    /**
     * Dialog built in displayDialog, kept here so onDestroy can dismiss it.
     */
    private Dialog scanDlg;
    private final FileTransferMsg mFileTransferMsg;
    private String mPreviewUrl;
    private FileTransferDetailContract.View mView;
    private GetPreviewUrl mGetPreviewUrl;
    private UseCaseHandler mUseCaseHandler;
    /**
     * True while a preview request is in flight. It is set before the checks and cleared on each
     * early return and in both onSuccess and onError.
     */
    private boolean loading;
    private UserContext mUserContext;
    private String msgId;
    /**
     * Replaced on every start and null until the first start, so the broadcast receiver ignores
     * updates that arrive before then.
     */
    private FileTransferDetailContract.IFileTransferBtnPresenter mFileTransferBtnViewPresenter;
    private String authorId;

    public FileTransferDetailPresenter(UseCaseHandler useCaseHandler,
            Activity activity,
            FileTransferDetailContract.View view,
            GetPreviewUrl getPreviewUrl,
            UserContext userContext,
            FileTransferMsg fileTransferMsg,
            String conversation) {

        msgId = "";
        authorId = null;
        loading = false;

        mUseCaseHandler = ActivityUtils.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        mView = ActivityUtils.checkNotNull(view, "mView cannot be null!");
        mGetPreviewUrl = ActivityUtils.checkNotNull(getPreviewUrl, "mGetPreviewUrl cannot be null!");
        // Hands this presenter to the view, which is what sets the fragment's mPresenter.
        mView.setPresenter(this);
        mUserContext = userContext;
        mFileTransferMsg = ActivityUtils.checkNotNull(fileTransferMsg, "fileTransferMsg cannot be null!");
        // userContext must not be null, because its long nick is read here straight away.
        account = mUserContext.getLongNick();
        // UIReceiver is already set at this point, because Java runs field initialisers before the
        // constructor body, whatever their position in the class.
        registerBroadcastReceiver(activity);
        this.conversation = conversation;
        this.activity = activity;
        if( activity != null) {
            Intent intent = activity.getIntent();
            if(intent != null) {
                msgId  = intent.getStringExtra("msgId");
                authorId = intent.getStringExtra("authorId");
            }
        }
        if(activity != null) {
            // This value survives the field's "= null" initialiser for the same reason: that
            // initialiser ran before the constructor body.
            mOutsideUnclickableDialogManager = new OutsideUnclickableDialogManager(activity);
            mOutsideUnclickableDialogManager.init();
        }
        addListeners();
    }

    @Override public void getFileTransferDetail() {
        // A call made while a request is pending is ignored. This matters because both the
        // fragment's onCreateView and every network reconnect call this method.
        if (!loading && activity != null) {
            loading = true;
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                mView.showNoNetWork();
                loading = false;
                return;
            }
            if (account == null) {
                mView.showNotOnLine();
                loading = false;
                return;
            }

            // The request carries the user identifier, the account, and the file's node id, parent
            // id, name, size, type and md5, all taken from the message.
            RequestGetPreviewUrl request = new RequestGetPreviewUrl(mUserContext.getIdentifier(), account, mFileTransferMsg.getNodeId(),
                    mFileTransferMsg.getParentId(), mFileTransferMsg.getNodeName(),
                    mFileTransferMsg.getNodeSize(), mFileTransferMsg.getNodeType(),
                    mFileTransferMsg.getMd5());
            GetPreviewUrl.RequestValues requestValues = new GetPreviewUrl.RequestValues(request);
            // Of the callbacks, only onSuccess and onError do anything; pause, cancel, progress
            // and waiting are empty.
            mUseCaseHandler.execute(mGetPreviewUrl, requestValues,
                    1,
                    new UseCase.UseCaseCallback<GetPreviewUrl.ResponseValue>() {

                        @Override public void onPaused(GetPreviewUrl.ResponseValue response) {

                        }

                        @Override public void onCancel(GetPreviewUrl.ResponseValue response) {

                        }

                        @Override public void onProgress(GetPreviewUrl.ResponseValue response) {

                        }

                        @Override public void onWaiting(GetPreviewUrl.ResponseValue response) {

                        }

                        @Override public void onSuccess(GetPreviewUrl.ResponseValue response) {
                            loading = false;

                            ResponseGetPreviewUrl resQuery = response.getResponse();
                            // The URL is also kept in mPreviewUrl before the view loads it.
                            mPreviewUrl = resQuery.getUrl();
                            mView.loadPreview(mPreviewUrl);
                        }

                        @Override public void onError(GetPreviewUrl.ResponseValue response) {
                            // The response's error tip is shown as a short toast, then loading is
                            // cleared so a later call can retry.
                            Utils.showShort(Env.getApplication(), response.getResponse().getErrorTip());
                            loading = false;
                        }
                    });
        }
    }

    @Override
    public FileTransferMsg getFileTransferMsg() {
        return mFileTransferMsg;
    }

    @Override public void start() {
        // Without the message, the account or a conversation there is nothing to show, so the
        // activity is closed and no listener is registered.
        if (mFileTransferMsg == null || account == null || conversation == null) {
            if (mView != null && activity != null) {
                activity.finish();
            }
            return;
        }
        // The key is the sender's long user id followed directly by the message's unique id; for
        // example, "u1" and "m9" give "u1m9". stop overwrites it.
        FileTransferManager.getInstance().setTopFileTransferDownloadDetail(mFileTransferMsg.getLongUserId() + mFileTransferMsg.getUnqId());

        initFileTransferBtnViewPresenter(mFileTransferMsg, mView);
        //注册网络接收监听
        if(mNetworkManager != null) {
            // Added on each start and removed in stop, matching the fragment's onResume and
            // onStop.
            mNetworkManager.addNetworkChangeListener(mNetWorkStateChangeListener);
        }
    }

    @Override public void stop() {
        if (mFileTransferMsg != null) {
            FileTransferManager.getInstance().setTopFileTransferDownloadDetail("");
        }
        if(mNetworkManager != null) {
            mNetworkManager.removeNetworkChangeListener(mNetWorkStateChangeListener);
        }
    }

    /**
     * 初始化一个按钮操作类
     *
     * @param fileTransferMsg
     * @param mView
     */
    private void initFileTransferBtnViewPresenter(
            FileTransferMsg fileTransferMsg,
            FileTransferDetailContract.View mView) {
        // Replaces any previous button presenter, along with its downloading set, with a new one
        // built from the same view, message and user context.
        mFileTransferBtnViewPresenter = new FileTransferDetailBtnPresenter(mView, fileTransferMsg, mUserContext);

    }

    private void displayDialog(int virustatus, final FileTransferMsg fileTransferMsg) {
        if (activity == null) {
            MessageLog.e("@ft", "activity is null should't happen!");
            return;
        }

        // This local holds a string resource id and shadows the msgId field.
        int msgId = 0;
        // Codes -1006 to -1003 each pick their own scan message. Any other code, including the -1
        // that a missing broadcast extra yields, uses the unknown-status text.
        switch (virustatus) {
            case -1006:
                msgId = R.string.aliwx_scan_virus_query_failed;
                break;
            case -1005:
                msgId = R.string.aliwx_scan_virus_in_error;
                break;
            case -1004:
                msgId = R.string.aliwx_scan_virus_virus_is_dangerous;
                break;
            case -1003:
                msgId = R.string.aliwx_scan_virus_forbidden_questionable_file;
                break;
            default:
                msgId = R.string.aliwx_scan_virus_status_unknown;

        }

        String tip = Env.getApplication().getString(msgId);


        ICommonWidgetCustomizer customizer = CommonWidgetManager.getInstance().getCustomizer();
        // When no customizer is registered in CommonWidgetManager, no dialog is created or shown.
        if (customizer != null) {
            scanDlg = customizer.createDialog(activity, null, tip,
                    Env.getApplication().getString(R.string.aliwx_scan_virus_continue),
                    Env.getApplication().getString(R.string.aliwx_common_cancel), false,
                    new ICommonDialogCb() {
                        @Override public void onConfirm(Dialog dialog) {
                            // Both buttons first remove the file's unique id from the button
                            // presenter's downloading set.
                            mFileTransferBtnViewPresenter.getDownloadingSet()
                                    .remove(fileTransferMsg.getUnqId());
                            // Confirm then starts a download again: a RequestDownloadFile with
                            // true as its third argument, run on the shared UseCaseHandler with a
                            // DownloadFileStaticCallback.
                            RequestDownloadFile requestDownloadFile = new RequestDownloadFile(
                                    mUserContext, fileTransferMsg, true);
                            DownloadFile.RequestValues requestValues = new DownloadFile.RequestValues(
                                    requestDownloadFile);
                            DownloadFile downloadFile = Injection.provideDownloadFile();
                            UseCaseHandler.getInstance()
                                    .execute(downloadFile, requestValues,
                                            1,
                                            new DownloadFileStaticCallback());
                            mOutsideUnclickableDialogManager.dismissmPopupWindow();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            mFileTransferBtnViewPresenter.getDownloadingSet()
                                    .remove(fileTransferMsg.getUnqId());
                            // Cancel closes the dialog itself before dismissing the popup window.
                            dialog.dismiss();
                            mOutsideUnclickableDialogManager.dismissmPopupWindow();
                        }
                    });
            mOutsideUnclickableDialogManager.showDialog(scanDlg);
        }
    }

    /**
     * 注册广播监听者
     */
    private void registerBroadcastReceiver(Activity activity) {
        // Only the status-update action is received, and only from within the app through
        // LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_ft_download_status");
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(UIReceiver, intentFilter);

    }

    /**
     * 取消广播监听者
     */
    private void unregisterBroadcastReceiver(Activity activity) {
        if (UIReceiver != null) {
            LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(UIReceiver);
        }
    }

    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_update_ft_download_status"
                    .equals(intent.getAction())) {
                // A missing extra reads as -1; the progress arrives as an int.
                String id = intent.getStringExtra("ft_unqid");
                int downloadSize = intent
                        .getIntExtra("ft_progress",
                                -1);
                int downloadStutas = intent.getIntExtra(
                        "ft_download_status", -1);
                int scanVirusStatus = intent.getIntExtra(
                        "ft_scan_virus_status", -1);
                // Updates that arrive before the first start, when no button presenter exists yet,
                // are dropped.
                if (mFileTransferBtnViewPresenter == null) {
                    return;
                }
                FileTransferMsg msg = mFileTransferBtnViewPresenter.getFileTransferMsg();
                // Broadcasts for another file, or for another account than this one, are ignored.
                if (!msg.getUnqId().equals(id)) {
                    return;
                }
                if (!account.equals(msg.getLongUserId())) {
                    return;
                }
                // 7: 病毒扫描出错
                if (downloadStutas == 7) {
                    displayDialog(scanVirusStatus, msg);
                } else {
                    // Every other status goes to the button presenter together with the downloaded
                    // size.
                    mFileTransferBtnViewPresenter
                            .updateBtnVisibilityStatus(downloadStutas, downloadSize);
                }
            }
        }
    };

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MessageLog.v("@ft", "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // 0 是取消
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {

                    String type = data.getStringExtra("type");

                    if (type != null && type.equals("withdrawed")) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }

            }

        }
    }

    @Override
    public void onDestroy() {
        if (mView != null && activity != null) {
            // Removes the receiver that the constructor registered.
            unregisterBroadcastReceiver(activity);
        }
        // Dismisses the scan dialog, handleWithDrawDialog and the popup window through the dialog
        // manager so that none of them outlive the screen.
        if(mOutsideUnclickableDialogManager != null ) {
            mOutsideUnclickableDialogManager.dismissDialog(scanDlg);
            mOutsideUnclickableDialogManager.dismissDialog(handleWithDrawDialog);
            mOutsideUnclickableDialogManager.dismissmPopupWindow();
        }
        removeListeners();
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    public void addListeners() {

    }

    public void removeListeners() {

    }
    private Dialog  handleWithDrawDialog = null;
    /**
     * Obtained at construction from NetworkManager.getInstance(). start and stop null-check it
     * before use.
     */
    private NetworkManager mNetworkManager  = NetworkManager.getInstance();
    private OutsideUnclickableDialogManager mOutsideUnclickableDialogManager = null;
    /**
     * Each change to a connected state retries the preview, and the loading flag in
     * getFileTransferDetail stops overlapping requests.
     */
    NetworkManager.INetworkChangeListener mNetWorkStateChangeListener = new NetworkManager.INetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean isConnected, int wifiState) {
            if(isConnected){
                getFileTransferDetail();
            }

        }
    };
}
