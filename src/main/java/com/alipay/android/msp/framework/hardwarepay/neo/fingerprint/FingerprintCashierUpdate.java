/*
 * Prompts the user to update a fingerprint component or the NNL plugin, then either opens a store
 * page or downloads a package and starts its installer. showDialogUpdateService checks the NNL
 * package state and shows a two-button dialog. Its confirm button goes to downloadDependence or to
 * downloadUpdate. downloadUpdate asks the wallet engine to download the package. When the saved
 * file exists, it registers a package-install receiver and then starts the installer; otherwise
 * showDownloadDialog offers a retry that calls downloadUpdate again. The shared instance holds the
 * one receiver field that the register and unregister methods swap.
 */
package com.alipay.android.msp.framework.hardwarepay.neo.fingerprint;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.msp.core.callback.MspDownloadCallback;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialogEventDesc;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialogImpl;
import com.alipay.android.msp.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指纹控件/NNL更新的处理
 */
public class FingerprintCashierUpdate {
    /**
     * Created on the first getInstance call, so every caller shares the same updateReceiver field.
     */
    private static FingerprintCashierUpdate instance;

    /**
     * The receiver currently registered on the application context, or null; only
     * registerPackageReceiver sets it and unregisterPackageReceiver clears it.
     */
    private BroadcastReceiver updateReceiver;

    public static FingerprintCashierUpdate getInstance() {
        if (FingerprintCashierUpdate.instance == null) {
            FingerprintCashierUpdate.instance = new FingerprintCashierUpdate();
        }
        return FingerprintCashierUpdate.instance;
    }

    /**
     * 展示对话框 提示指纹控件/NNL需要更新
     * isNNLService: true Samsung的NNL插件需要更新 false 支付宝的控件需要更新
     * directSamsung： 是否直接打开三星应用商店，下载依赖执行此步骤，其它情况下载控件执行downloadUpdate
     */
    public void showDialogUpdateService(final Context context, final String serviceVersion, final boolean isNNLService,
                                        final boolean directSamsung) {

        if (!checkNnlState(context)) {
            return;
        }

        final String tip;
        final String openMarketButton;
        String cancel = context.getString(2131756225);
        // isNNLService only chooses the message and confirm label; the cancel label is the same in
        // both cases.
        if (isNNLService) {
            tip = context.getString(2131756257);
            openMarketButton = context.getString(2131756233);
        } else {
            tip = context.getString(2131756256);
            openMarketButton = context.getString(2131756303);
        }

        List<FlybirdDialogEventDesc> mEventsDescs = new ArrayList<FlybirdDialogEventDesc>();

        // Cancel only dismisses; any Throwable from dismiss is logged so the click handler never
        // throws.
        FlybirdDialogEventDesc mFlybirdDialogEventDesc = new FlybirdDialogEventDesc(cancel,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Throwable e) {
                            LogUtil.printExceptionStackTrace(e);
                        }
                    }
                }
            });
        mEventsDescs.add(mFlybirdDialogEventDesc);

        // Confirm dismisses first and then branches; directSamsung decides the path, and
        // isNNLService is only passed on to the download flow.
        mEventsDescs.add(new FlybirdDialogEventDesc(openMarketButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Throwable e) {
                        LogUtil.printExceptionStackTrace(e);
                    }
                }
                if (directSamsung) {
                    downloadDependence(context);
                } else {
                    downloadUpdate(context, serviceVersion, isNNLService);
                }
            }
        }));

        // No title is given; buttons follow list order, cancel first and confirm second.
        FlybirdDialogImpl.showDialog(context, null, tip, mEventsDescs);
    }

    /**
     * 下载控件/NNL Samsung插件，下载成功后打开安装界面，否则提示重新下载
     */
    private void downloadUpdate(final Context context, final String serviceVersion, final boolean isNNLService) {

        // The result comes back through the callback; cancel, prepare and progress events are
        // ignored, so only finish and failure lead anywhere.
        PhoneCashierMspEngine.getMspWallet().download(context, serviceVersion, new MspDownloadCallback() {
            @Override
            public void onCancel(Map params) {

            }

            @Override
            public void onPrepare(Map params) {

            }

            @Override
            public void onProgress(Map params) {

            }

            @Override
            public void onFinish(Map params) {
                // Both values are read from the callback map and cast to String; a missing key
                // yields null, which fileExists treats as no file.
                String downloadUrl = (String) params.get("downloadUrl");
                String savePath = (String) params.get("savePath");

                // The receiver is registered before the installer opens so the broadcast sent once
                // installation completes is not missed.
                if (fileExists(savePath)) {
                    registerPackageReceiver(context); //注册安装后的广播
                    installApk(context, savePath); //打开安装界面
                } else {
                    // A finish without a file on disk is handled like a failure and shows the
                    // retry dialog.
                    showDownloadDialog(context, downloadUrl, isNNLService);
                }
            }

            @Override
            public void onFailed(Map params) {
                String downloadUrl = (String) params.get("downloadUrl");
                showDownloadDialog(context, downloadUrl, isNNLService);
            }
        });

    }

    /**
     * 判断文件的存在性
     */
    private boolean fileExists(String fileName) {
        // Null or empty paths return false without touching the file system; an exception from the
        // File check is logged and also gives false.
        LogUtil.record(1, "fingerprint", "FingerprintCashierUpdate::isFileExist > fileName =" + fileName);
        boolean result = false;

        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            File file = new File(fileName);
            result = file.exists();
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
        LogUtil.record(1, "fingerprint", "FingerprintCashierUpdate::isFileExist > result=" + result);
        return result;

    }

    /**
     * 解注册更新的通知接收器
     */
    private void unregisterPackageReceiver(Context context) {
        // Unregisters through the application context, matching registerPackageReceiver; an error
        // such as an already-removed receiver is only logged.
        if (updateReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(updateReceiver);
            } catch (Throwable e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }

        // Cleared even if unregistering failed, so the next registration starts from an empty
        // slot.
        updateReceiver = null;
    }

    /**
     * 注册接收service安装/更新的通知，已有的注册先取消
     */
    private void registerPackageReceiver(Context context) {
        // Only install or change events for these two packages mark the service as changed.
        final String[] packages = new String[] { "com.alipay.security.mobile.authentication.huawei",
            "com.alipay.security.mobile.authenticator" };

        // Dropping any earlier receiver first keeps at most one receiver from this class
        // registered at a time.
        unregisterPackageReceiver(context);

        // 安装之后标记服务已变更
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is one-shot: it removes itself on the first broadcast it gets, even
                // when that broadcast is for an unrelated package.
                unregisterPackageReceiver(context); //收到后解注册
                // The data string has the form "package:<name>", which is why the comparison adds
                // that prefix.
                String pkgName = intent.getDataString();

                LogUtil.record(1, "fingerprint", "InstallService::onReceive, pkgName is "
                                                                + pkgName);
                if (TextUtils.equals(pkgName, "package:" + packages[0])
                    || TextUtils.equals(pkgName, "package:" + packages[1])) {
                    setServiceChanged(true);
                }
            }
        };
        IntentFilter localIntentFilter = new IntentFilter();
        // Both actions carry a package: URI as data, so the filter needs the package scheme as
        // well or it would match nothing.
        localIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        localIntentFilter.addDataScheme("package");

        try {
            // Registering on the application context lets the receiver outlive the Activity or
            // other context that started the flow.
            context.getApplicationContext().registerReceiver(updateReceiver, localIntentFilter);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private void installApk(final Context context, final String savePath) {
        final Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setDataAndType(Uri.parse("file://" + savePath), "application/vnd.android.package-archive");
        context.startActivity(localIntent);
    }

    public void setServiceChanged(boolean isServiceChanged) {
    }

    private void showDownloadDialog(final Context context, final String downloadUrl, final boolean isNNLService) {
        // Retry dialog shown after a failed or file-less download; each further failure shows it
        // again, with no limit on attempts.
        final String tip = context.getString(2131756244);
        String downloadText = context.getString(2131755250);
        String cancel = context.getString(2131755237);

        List<FlybirdDialogEventDesc> mEventsDescs = new ArrayList<FlybirdDialogEventDesc>();

        FlybirdDialogEventDesc mFlybirdDialogEventDesc1 = new FlybirdDialogEventDesc(cancel,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Throwable e) {
                            LogUtil.printExceptionStackTrace(e);
                        }
                    }
                }
            });
        mEventsDescs.add(mFlybirdDialogEventDesc1);

        FlybirdDialogEventDesc mFlybirdDialogEventDesc2 = new FlybirdDialogEventDesc(downloadText,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Throwable e) {
                            LogUtil.printExceptionStackTrace(e);
                        }
                    }
                    // Dismisses first, then starts downloadUpdate again with the downloadUrl from
                    // the previous attempt and the same isNNLService flag.
                    downloadUpdate(context, downloadUrl, isNNLService);
                }
            });
        mEventsDescs.add(mFlybirdDialogEventDesc2);

        FlybirdDialogImpl.showDialog(context, null, tip, mEventsDescs);
    }

    // NNL未安装、版本不是1.0.0.0或已启用时返回true
    private boolean checkNnlState(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.noknok.android.framework.service", PackageManager.GET_ACTIVITIES);
            return !"1.0.0.0".equals(info.versionName) || info.applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and treated as a state in which the prompt may be shown.
            LogUtil.record(8, "FingerprintCashierUpdate.checkNnlState", "设备中没有安装NNL");
            return true;
        }
    }

    // 未安装NNL时跳转三星应用商店下载依赖
    private void downloadDependence(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.noknok.android.framework.service", PackageManager.GET_ACTIVITIES);
            boolean needDependence = "1.0.0.0".equals(info.versionName);
            if (needDependence) {
                Intent it = new Intent();
                it.setClassName("com.noknok.android.framework.service", "com.fido.android.framework.ui.MainActivity");
            }
        } catch (PackageManager.NameNotFoundException e) {
            //设备中没有安装NNL，则跳转三星应用商店下载
            try {
                // No NNL package is present, so a store deep link for it is opened; NEW_TASK and
                // CLEAR_TOP allow launching from any context.
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/com.noknok.android.framework.service"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                // Thrown when no installed app handles the store scheme; it is logged and the user
                // sees nothing further.
                LogUtil.record(8, "FingerprintCashierUpdate.downloadDependence", "跳转三星应用商店失败，没有安装商店");
            }
        }
    }
}
