/*
 * Shows a generated share password in a full-screen PopupWindow and lets the user share or copy
 * it. show checks the share info, stores context, channel and callback, marks the session active
 * and asks TaoPasswordGenerator for a password. The generator answers through resultListener,
 * which stores the task and result and opens the image dialog when the channel appears in the
 * "downgradeChannel" config string, otherwise the text dialog. Buttons log TBS events and either
 * dismiss or call share, which hands the password to the stored task with copyCallback, whose
 * onFinish hides the popup. The image and text dialogs build popupWindow only when it is null, so
 * whichever runs first fixes its content; showSimpleDialog always replaces it.
 */
package com.taobao.tao.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager.BadTokenException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.taobao.share.core.services.ShareTargetRecorder;
import com.taobao.share.globalmodel.ShareGlobals;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.share.taopassword.busniess.model.TaoPasswordResult;
import com.taobao.share.taopassword.constants.TPAction;
import com.taobao.share.taopassword.constants.TPTargetType;
import com.taobao.share.taopassword.genpassword.model.TaoPasswordShareInfo;
import com.taobao.share.taopassword.genpassword.model.TaoPasswordShareType;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.share.business.ShareTargetType;

import java.util.Properties;

import app.support.ShareConfig2;
import app.support.ShareDialogHelper;
import app.support.TaoPasswordCallback;
import app.support.TaoPasswordConfig;
import app.support.TaoPasswordGenerator;
import app.support.TaoPasswordResultListener;
import app.support.TaoPasswordSession;
import app.support.TaoPasswordShareTask;

public class TaoPasswordDialog {

    /**
     * Set by show; until then it is null and showSimpleDialog returns at once.
     */
    private 				Context context;
    /**
     * After show this is never null, since show defaults it to ShareTypeOther; the switches below
     * would throw NullPointerException on a null value.
     */
    private TaoPasswordShareType 			shareType;
    /**
     * Shared by all dialogs; onCancel and hideDialog use it without a null check, so they are
     * reached only after a popup exists.
     */
    private PopupWindow popupWindow;
    /**
     * May be null; every use is guarded.
     */
    private ShareDialogHelper.ShareDialogListener resultCallback;
    /**
     * Set only when onResult receives a non-null result; onShare and the image dialog's scan click
     * read it directly.
     */
    private TaoPasswordResult passwordModel;
    /**
     * Task from the generator; share does nothing while it is null.
     */
    private TaoPasswordShareTask 			shareResult;
    /**
     * Stored by show; the image dialog hides its picture when this is null, while the text dialog
     * reads it without a check.
     */
    private TaoPasswordShareInfo shareModel;

    /**
     * Called by the generator. The task is stored before the checks so share() can use it even
     * when the result fails; resultCallback may be null.
     */
    private TaoPasswordResultListener 		resultListener = new TaoPasswordResultListener() {
        @Override
        public void onResult(TaoPasswordShareTask task, TaoPasswordResult result) {
            shareResult = task;
            if (result == null) {
                if (resultCallback != null)
                    resultCallback.onFail("NO RESULT");
                return;
            }
            passwordModel = result;
            if (TextUtils.isEmpty(result.password)) {
                if (resultCallback != null)
                    resultCallback.onFail(result.errorMsg);
                return;
            }

            // Substring test on the lowercased channel value, so the config must be lowercase:
            // with a config "a,b" and a value that lowercases to "b", the image dialog is chosen;
            // a value "a" would also match inside "ab".
            String channelList = ShareConfig2.getString("downgradeChannel", "");
            if (shareType != null && channelList.contains(shareType.getValue().toLowerCase())){
                showImageDialog(result.password);
            }else
            	showTextDialog(result.password);
        }
    };
    
    /**
     * 弹出口令
     * @param context 传入context ，用来弹出popupWindow
     * @param shareType 分享的渠道
     * @param model	分享口令所需要的信息
     * @param resultCallback 结果监听的回调
     */
    public void show(Context context, TaoPasswordShareType shareType, TaoPasswordShareInfo model, ShareDialogHelper.ShareDialogListener resultCallback) {

        // A null context or model returns without calling resultCallback; only empty text or url
        // is reported through onFail.
        if (context == null) {
            return;
        }
        if (model == null) {
            return;
        }

        if (TextUtils.isEmpty(model.text) || TextUtils.isEmpty(model.url)){
            if (resultCallback != null)
                resultCallback.onFail("内容 or 链接 为空");
            return;
        }

        // Fills the default source type on the caller's model before it goes to the generator.
        if (TextUtils.isEmpty(model.sourceType)){
            model.sourceType = "other";
        }
        this.context = context;
        this.shareType = shareType;

        if (this.shareType == null) {
            this.shareType = TaoPasswordShareType.ShareTypeOther;
        }

        shareModel = model;
        this.resultCallback = resultCallback;

        // The session is marked active before the request so it is set by the time the generator
        // calls back.
        TaoPasswordSession.setActive(true);
        requestPassword(model);
    }

    /**
     * 请求生成口令
     * @param model 分享口令所需的信息
     */
    private void requestPassword(TaoPasswordShareInfo model) {
        try {
            // If generate or the TTID lookup throws, the exception is only printed and
            // resultCallback hears nothing.
            TaoPasswordGenerator.getInstance().generate(context, model, TPAction.OTHER, resultListener, ShareBizAdapter.getInstance().getAppEnv().getTTID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("Infateparams")
    public void showImageDialog(String imagePath) {

        if (TextUtils.isEmpty(imagePath))
            return;

        // Built once; later calls just show the existing popup again with its first texts.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(2131494026, null);
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, from any button, clears the global dialog-showing flag.
                    ShareGlobals.getInstance().setDialogShowing(false);
                }
            });
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            ColorDrawable color = new ColorDrawable(context.getResources().getColor(2131100594));
            popupWindow.setBackgroundDrawable(color);
            TUrlImageView image = contentView.findViewById(2131363884);
            if (null != shareModel) {
                image.setImageUrl(shareModel.picUrl);
            } else {
                image.setVisibility(View.GONE);
            }
            TextView detailTv = contentView.findViewById(2131365886);
            TextView scanTv = contentView.findViewById(2131365884);
            String scanText = "";
            String notice = "晕，淘口令被封啦，快用图片分享吧";
            String color_str = "#04D610";
            // QQ and Weixin read a config string of the form "notice|scan text", split on a
            // literal pipe: "A|B" gives notice A and scan text B; one part keeps the defaults and
            // parts after the second are ignored. Other channels keep an empty scan text and the
            // green colour.
            if (shareType == TaoPasswordShareType.ShareTypeQQ) {
                scanText = "发送图片给QQ好友";
                color_str = "#3CB0EC";

                String scanTxtStr = ShareConfig2.getString("downgradeQQCopy", "");
                if (!TextUtils.isEmpty(scanTxtStr)) {
                    String[] scanTextKeys = scanTxtStr.split("\\|");
                    if (scanTextKeys != null && scanTextKeys.length >= 2) {
                        notice = scanTextKeys[0];
                        scanText = scanTextKeys[1];
                    }
                }else{
                    scanText = "发送图片给QQ好友";
                    notice = "晕，淘口令被封啦，快用图片分享吧";
                }
            } else if (shareType == TaoPasswordShareType.ShareTypeWeixin) {
                color_str = "#04D610";
                notice = "晕，淘口令被封啦，快用图片分享吧";
                scanText = "发送图片给微信好友";

                String scanTxtStr = ShareConfig2.getString("downgradeWeixinCopy", "");
                if (!TextUtils.isEmpty(scanTxtStr)) {
                    String[] scanTextKeys = scanTxtStr.split("\\|");
                    if (scanTextKeys != null && scanTextKeys.length >= 2) {
                        notice = scanTextKeys[0];
                        scanText = scanTextKeys[1];
                    }
                }
            }
            detailTv.setText(notice);
            scanTv.setTextColor(Color.parseColor(color_str));
            scanTv.setText(scanText);
            scanTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any channel other than Weixin is logged as "qq" and "QQAnti".
                    String shareTypeStr = shareType == TaoPasswordShareType.ShareTypeWeixin ? "weixin" : "qq";
                    String sourceId = "";
                    if (passwordModel.info.sourceId != null) {
                        sourceId = passwordModel.info.sourceId;
                    }
                    String ctl = shareType == TaoPasswordShareType.ShareTypeWeixin ? "WeChatAnti" : "QQAnti";
                    TBShareContent tbShareContent = ShareGlobals.getInstance().getShareContent();
                    // The extra argument is "app=<channel>&" followed by the share content's UT
                    // args, or nothing when no share content is set.
                    TBS.Ext.commitEvent("Page_QRCode", 5002, sourceId, ctl, null, new String[]{"app=" + shareTypeStr + "&"+ (tbShareContent != null ? tbShareContent.originUTArgs() : "")});
                    popupWindow.dismiss();
                }
            });
            ImageView close = contentView.findViewById(2131365885);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                }
            });
        }
        // Without an anchor view nothing is shown, though the popup stays built for a later call.
        View showview = ShareGlobals.getInstance().getAnchorView();
        if (showview == null) {
            return;
        }
        try {
            popupWindow.showAtLocation(showview, Gravity.CENTER, 0, 0);
        } catch (BadTokenException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public void showTextDialog(final String copyText) {

        if (TextUtils.isEmpty(copyText)) {
            return;
        }
        // The listeners below capture the copyText of the first call; later calls reuse them
        // unchanged.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(2131494025, null);
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    ShareGlobals.getInstance().setDialogShowing(false);
                }
            });
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            ColorDrawable color = new ColorDrawable(context.getResources().getColor(2131100594));
            popupWindow.setBackgroundDrawable(color);
            TextView text = contentView.findViewById(2131365962);
            text.setText(copyText);

            Button cancelBtn = contentView.findViewById(2131365631);
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel();
                }
            });

            Button fsBtn = contentView.findViewById(2131365632);
            fsBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShare(copyText);
                }
            });
            
            // 配置按钮文本
            if (shareModel.extendParams != null) {
            
                String cancelBtnTxt = shareModel.extendParams.get("leftButtonText");
                if (!TextUtils.isEmpty(cancelBtnTxt)) {
                    cancelBtn.setText(cancelBtnTxt);
                }

                String shareBtnTxt = shareModel.extendParams.get("rightButtonText");
                if (!TextUtils.isEmpty(shareBtnTxt))
                       fsBtn.setText(shareBtnTxt);
            }
        }
        View showview = ShareGlobals.getInstance().getAnchorView();
        if (showview == null) {
            return;
        }
        try {
            popupWindow.showAtLocation(showview, Gravity.CENTER, 0, 0);
        } catch (BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the channel to the generator's target type; QQ and Weixin have their own targets and
     * everything else falls to OTHER.
     */
    public TPTargetType getTargetType() {
        switch (shareType) {
            case ShareTypeQQ:
                return TPTargetType.QQFRIEND;
            case ShareTypeWeixin:
                return TPTargetType.WEIXIN;
            case ShareTypeOther:
            default:
                return TPTargetType.OTHER;

        }
    }

    /**
     * Always builds a new popup and replaces any earlier one in popupWindow without dismissing it.
     * The copy button only logs and notifies the callback; it does not close the popup.
     */
    public void showSimpleDialog(final String copyText) {

        if (context == null) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(2131494027, null);
        TextView titleLabel = contentView.findViewById(2131365963);
        // The configured title replaces the layout's title only when non-empty.
        if (!TextUtils.isEmpty(TaoPasswordConfig.getDialogTitle())) {
            titleLabel.setText(TaoPasswordConfig.getDialogTitle());
        }
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            	ShareGlobals.getInstance().setDialogShowing(false);
            }
        });
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        ColorDrawable color = new ColorDrawable(context.getResources().getColor(2131100594));
        popupWindow.setBackgroundDrawable(color);

        View back = contentView.findViewById(2131362586);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onCancel();
            }
        });
        View copyButton = contentView.findViewById(2131363613);
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                switch (shareType) {
                    case ShareTypeWeixin:
                        properties.put("Type", "weixin");
                        break;

                    case ShareTypeQQ:
                        properties.put("Type", "QQ");
                        break;

                	default:
                        break;
                }
                TBS.Ext.commitEvent("ShareWithTaoPassword", properties);

                if (resultCallback != null)
                    resultCallback.onCopyClick(copyText);
            }
        });

        View anchorView = ShareGlobals.getInstance().getAnchorView();
        if (anchorView == null) {
            return;
        }

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * 取消分享
     */
    private void onCancel() {

        Properties properties = new Properties();
        switch (shareType) {
            case ShareTypeQQ:
                properties.put("Type", "qq");
                break;
            case ShareTypeWeixin:
                properties.put("Type", "weixin");
                break;
            case ShareTypeOther:
            default:
                break;
        }
        TBS.Ext.commitEvent("CancelTaoPassword", properties);
        popupWindow.dismiss();
    }

    /**
     * 分享淘口令
     * @param copyText 分享内容
     */
    private void onShare(String copyText) {

        // Starts as the "other" target and is replaced for QQ and Weixin; the result is recorded
        // with ShareTargetRecorder before the callback runs.
        String shareTaget = ShareTargetType.Share2Other.getValue();
        Properties properties = new Properties();

        switch (shareType) {
            case ShareTypeQQ:
                properties.put("Type", "qq");
                shareTaget = ShareTargetType.Share2QQ.getValue();
                break;
            case ShareTypeWeixin:
                properties.put("Type", "weixin");
                shareTaget = ShareTargetType.Share2Weixin.getValue();
                break;
            case ShareTypeOther:
            default:
                break;
        }
        TBS.Ext.commitEvent("ShareWithTaoPassword", properties);

        ShareTargetRecorder.record(shareTaget);

        if (resultCallback != null) {
            resultCallback.onShareClick(shareType);
        }

        // Requires passwordModel, which onResult sets before any dialog that can call this is
        // shown.
        share(passwordModel.password);
    }
    
    /**
     * 开始分享淘口令
     * @param copyText 要分享的口令
     */
    public void share(String copyText) {

        if (shareResult != null) {
            shareResult.share(context, getTargetType(), copyText, copyCallback);
        }
    }

    
    /**
     * 淘口令分享的回调
     */
    TaoPasswordCallback copyCallback = new TaoPasswordCallback() {
		
		@Override
		public void onCopied(String content) {
			if (resultCallback != null)
				resultCallback.onCopied(content);
		}
		
		@Override
		public void onFinish(boolean bool) {
			hideDialog();
		}

		@Override
		public void onEmptyContent(String content) {
			// An empty copy is only logged; the popup stays open.
			TLog.loge("TaoPasswordTips","复制的内容为空!!!");
		}
	};

	/**
     * 隐藏弹框
     */
    private void hideDialog(){
    	if(popupWindow.isShowing())
    		popupWindow.dismiss();
    }

}
