/*
 * Drives one download button for an expression package: a click re-reads the package status from
 * ExpressionPkgController and, for status 2, starts the download-and-unzip use case through
 * UseCaseHandler. Results do not touch the button directly; StaticCallback turns progress, success
 * and error into local "USER_EXPRESSION_PKGS" broadcasts carrying pkgId, progress and status.
 * updateActionBtn is the public entry that restyles the button for a given status and progress.
 * setExpressionPkg must run before any click, because onActionBtnClick dereferences expressionPkg.
 * downloadUzipingSet holds shop ids with a download in flight and is emptied for a package only
 * when updateActionBtn sees status 3 or 6.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgController;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

/**
 * @Description 表情商店和详情按钮相关点击状态的处理和展示
 */
public class ExpressionPkgBtnHandler {

    private static final String TAG = "ExpressionActionBtn";

    /**
     * Style values compared in the TB branch of updateActionBtn; any style other than STORE_STYLE
     * gets the detail-page drawables.
     */
    public static int STORE_STYLE = 1;
    public static int DETAIL_STYLE = 2;

    /**
     * Supplies the user id stamped on each package in setExpressionPkg, and is passed to the
     * download request and to the roam update after success.
     */
    private Account account;
    private ExpressionPkg expressionPkg;//数据包
    //用于展示的button
    private WeakReference<Button> buttonWeakReference;
    //ui风格
    private int style;
    //下载等在处理队列里面的pkgId(在他们处理update完毕的时候会remove掉)
    private HashSet<Long> downloadUzipingSet = new HashSet<Long>();

    /**
     * Never null once the constructor has run, because initUserTrackProvider falls back to a no-op
     * implementation.
     */
    private UserTrackProvider userTrackProvider;


    /**
     * The anonymous listener holds this handler while the handler holds the button only weakly, so
     * the handler lives as long as the button's listener does.
     */
    public ExpressionPkgBtnHandler(Button button, Account account, int style) {
        buttonWeakReference = new WeakReference<Button>(button);
        // Runs before the listener is installed, so the click path always finds a provider.
        initUserTrackProvider();
        //默认的点击逻辑
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //追踪下载按钮
                userTrackProvider.ctrlClick("Expression_ExpressionShop_Download", "");
                onActionBtnClick();

            }
        });

        this.style = style;
        this.account = account;

    }


    /**
     * Uses the configured tracker if there is one, otherwise an implementation whose methods all
     * do nothing.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null){
            userTrackProvider = new UserTrackProvider() {

                @Override
                public void enterPage(Activity context, String pageName) {

                }

                @Override
                public void leavePage(Activity context) {

                }

                @Override
                public void ctrlClick(String eventId, String arg2) {

                }

                @Override
                public void ctrlClick(String eventId, String arg2, Map<String, String> params) {

                }
            };
        }
    }


    /**
     * 点击处理
     */
    private void onActionBtnClick() {

        // The status is queried fresh on each click rather than cached, so it reflects the
        // controller's current view of the package.
        int expressionPkgStatus = getExpressionPkgStatus();
        if (!clickable(expressionPkgStatus)) {
            return;
        }
        switch (expressionPkgStatus) {
            // Status 2 starts a download once per shop id: two quick taps find the id already in
            // the set on the second tap and do nothing, until updateActionBtn receives status 3 or
            // 6 and removes it.
            case 2:
                if (!downloadUzipingSet.contains(expressionPkg.getShopId())) { //避免同时点击第二次下载。
                    downloadUzipingSet.add(expressionPkg.getShopId());
                    downloadUnzip(expressionPkg);
                }
                break;
            case 3:
                setDownloaded(false);
                // Redraws the button for the same status with progress -1.
                updateActionBtn(expressionPkgStatus, -1);
                break;
            case 5:
                resume();
                break;
            case 4:
                pause();
                break;
        }
    }


    /**
     * 下载逻辑的情况下是可以设置
     *
     * @param expressionPkg
     */
    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        // Reference comparison: passing the same object again skips re-stamping the user id, but
        // the button is still refreshed below.
        if (expressionPkg != this.expressionPkg) {
            this.expressionPkg = expressionPkg;
            this.expressionPkg.setUserId(account.getLid());
        }
        updateActionBtn(getExpressionPkgStatus(), -1);
    }

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    /**
     * 更新按钮状态
     */
    public void updateActionBtn(int expressionPkgStatus, int progress) {
        // Both guards return silently, so status updates before a package is set or after the
        // button is collected are dropped.
        if (expressionPkg == null)
            return;
        if (buttonWeakReference.get() == null) return;
        Button button = buttonWeakReference.get();

        // Non-TB styling: statuses 4 and 5 swap the background for a progress drawable; any status
        // not listed keeps its current styling and only gets new text.
        if (!Utils.isTB()) {
            switch (expressionPkgStatus) {
                case 2:
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundResource(R.drawable.im_btn_green_selector);
                    break;
                case 5:
                case 4:
                    button.setTextColor(Color.WHITE);
                    updateDownloadPercent(progress);
                    break;
                case 3:
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundResource(R.drawable.selector_gray_btn);
                    // Removing the id re-enables the status-2 click path for this package.
                    downloadUzipingSet.remove(expressionPkg.getShopId());
                    break;
                case 6:
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundResource(R.drawable.im_btn_green_selector);
                    downloadUzipingSet.remove(expressionPkg.getShopId());
                    break;
            }
            button.setText(getTextContent(expressionPkgStatus));
            // Returns so the TB styling below is never applied on top.
            return;
        }

        // TB styling: status 5 has no case here, so only its text changes.
        switch (expressionPkgStatus) {
            case 2://未下载
                if (style == STORE_STYLE) {
                    button.setBackgroundResource(R.drawable.buy);
                } else {
                    button.setBackgroundResource(R.drawable.buy_detail);
                }
                button.setTextColor(Color.WHITE);
                break;
            case 4://正在下载
                if (style == STORE_STYLE) {
                    // Clearing the background leaves a plain text label whose color alone marks
                    // the state in store style.
                    button.setBackgroundDrawable(null);
                    button.setTextColor(Env.getApplication().getResources().getColor(R.color.aliwx_common_text_color_black));
                } else {
                    button.setBackgroundResource(R.drawable.buy_detail);
                    button.setTextColor(Color.WHITE);
                }
                break;
            case 3://已下载
                if (style == STORE_STYLE) {
                    button.setBackgroundDrawable(null);
                    button.setTextColor(Env.getApplication().getResources().getColor(R.color.aliwx_common_text_color_disable));
                } else {
                    button.setBackgroundResource(R.drawable.buy_detail_now);
                    button.setTextColor(Color.WHITE);
                }
                // As in the other branch, statuses 3 and 6 release the in-flight guard.
                downloadUzipingSet.remove(expressionPkg.getShopId());
                break;
            case 6://下载失败
                if (style == STORE_STYLE) {
                    button.setBackgroundResource(R.drawable.buy);
                } else {
                    button.setBackgroundResource(R.drawable.buy_detail);
                }
                button.setTextColor(Color.WHITE);
                downloadUzipingSet.remove(expressionPkg.getShopId());
                break;
        }

        button.setText(getTextContent(expressionPkgStatus));
    }


    /**
     * 获取对应状态的文案
     *
     * @param expressionPkgStatus
     * @return
     */
    protected String getTextContent(int expressionPkgStatus) {
        // Stays null for any status without a case.
        String text = null;
        switch (expressionPkgStatus) {
            case 2:
                text = Env.getApplication().getString(R.string.front_function);
                break;
            case 4:
                // Outside TB the label is empty during download because the progress drawable
                // shows the state instead.
                if (Utils.isTB()) {
                    text = Env.getApplication().getString(R.string.now_downloading);
                } else {
                    text = "";
                }
                break;
            case 5:
                text = Env.getApplication().getString(2131755991);
                break;
            case 3:
                text = Env.getApplication().getString(R.string.this_package);
                break;
            case 6:
                text = Env.getApplication().getString(R.string.front_function);
                break;
        }
        return text;
    }



    /**
     * 更新进度条
     *
     * @param progress
     */
    private void updateDownloadPercent(int progress) {
        // Reuses the ProgressDrawable already set as background, so repeated progress updates only
        // change its percent; a later setBackgroundResource for another status replaces it.
        if (buttonWeakReference.get() == null) return;
        Button button = buttonWeakReference.get();
        ProgressDrawable progressDrawable;
        if (!(button.getBackground() instanceof ProgressDrawable)) {
            progressDrawable = new ProgressDrawable(
                    ContextCompat.getColor(button.getContext(), R.color.aliwx_expression_action_btn_bg_color),
                    ContextCompat.getColor(button.getContext(), R.color.aliwx_expression_action_btn_text_color_green),
                    Env.getApplication().getResources().getDimensionPixelSize(R.dimen.aliwx_expression_action_btn_circle_strokewidth));
            progressDrawable.setScaleY(0.107f);
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(progressDrawable);
            } else {
                button.setBackgroundDrawable(progressDrawable);
            }

        } else {
            progressDrawable = (ProgressDrawable) button.getBackground();
        }
        progressDrawable.setPercent(progress);
    }


    public int getExpressionPkgStatus() {
        // A new controller is built for each query; the status comes solely from the current
        // expressionPkg.
        ExpressionPkgController controller = new ExpressionPkgController();
        return controller.getExpressionPkgStatus(expressionPkg);
    }

    private void downloadUnzip(ExpressionPkg expressionPkg) {
        DownloadUnzipExpressionPkg.RequestValues requestValues = new DownloadUnzipExpressionPkg.RequestValues(account, expressionPkg);
        DownloadUnzipExpressionPkg useCase = Injection.provideDownloadUnzipExpressionPkg(Env.getApplication());
        // Progress, success and error all go through StaticCallback's broadcasts; only success
        // adds extra work here.
        UseCaseHandler.getInstance().execute(useCase, requestValues, 1, new StaticCallback() {
            @Override
            public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
                // Broadcasts status 3 first, then registers the unzipped package with RoamCenter
                // for this account.
                super.onSuccess(response);
                RoamCenter.getInstance().addShopToRoam(account, response.getDownloadUnzipExpressionPkgResponse().getExpressionPkg());
            }
        });
    }


    /**
     * Static nested class, so it keeps no reference to a handler or its button; receivers of the
     * broadcasts decide which button to update by pkgId.
     */
    public static class StaticCallback implements UseCase.UseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue> {
        @Override
        public void onWaiting(DownloadUnzipExpressionPkg.ResponseValue response) {

        }

        @Override
        public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
            response.getDownloadUnzipExpressionPkgResponse().getList();
            ExpressionPkg expressionPkg = response.getDownloadUnzipExpressionPkgResponse().getExpressionPkg();

            //发送下载进度的广播
            Intent statusIntent = new Intent("USER_EXPRESSION_PKGS");
            // Keyed by shop id, the same key the handler uses in downloadUzipingSet.
            statusIntent.putExtra("pkgId", expressionPkg.getShopId());
            statusIntent.putExtra("progress", 100);
            // Success always reports progress 100 with status 3.
            statusIntent.putExtra("expressionPkgStatus", 3);
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(statusIntent);

        }

        @Override
        public void onError(DownloadUnzipExpressionPkg.ResponseValue response) {
            //更新表情包下载失败状态，展示toast
            Utils.showShort(Env.getApplication(), new ExpressionPkgDownloadUnzipError(1).getMsg());

            ExpressionPkg expressionPkg = response.getDownloadUnzipExpressionPkgResponse().getExpressionPkg();
            //发送下载进度的广播
            Intent statusIntent = new Intent("USER_EXPRESSION_PKGS");
            statusIntent.putExtra("pkgId", expressionPkg.getShopId());
            statusIntent.putExtra("progress", -1);
            // Failure reports progress -1 with status 6.
            statusIntent.putExtra("expressionPkgStatus", 6);
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(statusIntent);

        }

        @Override
        public void onCancel(DownloadUnzipExpressionPkg.ResponseValue response) {

        }

        //当前实体进展通知
        @Override
        public void onProgress(DownloadUnzipExpressionPkg.ResponseValue response) {
            ResponseDownloadUnzipExpressionPkg downloadUnzipExpressionPkgResponse = response.getDownloadUnzipExpressionPkgResponse();
            ExpressionPkg expressionPkg = downloadUnzipExpressionPkgResponse.getExpressionPkg();
            // Progress is forwarded as reported by the use case; for example a value of 40 becomes
            // a broadcast with progress 40 and status 4.
            int progress = downloadUnzipExpressionPkgResponse.getProgress();

            //发送下载进度的广播
            Intent statusIntent = new Intent("USER_EXPRESSION_PKGS");
            statusIntent.putExtra("pkgId", expressionPkg.getShopId());
            statusIntent.putExtra("progress", progress);
            statusIntent.putExtra("expressionPkgStatus", 4);
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(statusIntent);
        }

        @Override
        public void onPaused(DownloadUnzipExpressionPkg.ResponseValue response) {

        }
    }


    private void setDownloaded(boolean downloaded) {
    }

    /**
     * Returns true for every status, so onActionBtnClick dispatches on any status it has a case
     * for.
     */
    protected boolean clickable(int expressionPkgStatus) {
        return true;
    }

    private void pause() {

    }

    private void resume() {

    }


}
