/*
 * Bridge the host app subclasses for the seckill SDK: it supplies environment, session, login,
 * payment and network functions that Seckill calls. Seckill sends result codes back through
 * handleMessage, which turns the action codes into order creation, payment, login or the answer
 * screen. Error text is shown in one reused long toast, posted to Seckill's handler. setSeckill,
 * which registe calls, must run before showErrorMsg.
 */
package com.taobao.sdk.seckill;

import android.widget.Toast;

import com.taobao.sdk.seckill.bean.DetailSecKillOrderBean;
import com.taobao.sdk.seckill.mtop.ApiParams;

import org.jetbrains.annotations.NotNull;

/**
 * 使用者需要实现该类(用于信息提示，导航到登录，导航到打开支付宝界面)
 */
public abstract class ApplicationInfoAdapter implements SeckillMessageHandler {

    /**
     * Set by Seckill.registe through setSeckill; showErrorMsg reads its handler.
     */
    private Seckill mSeckill;

    public abstract boolean isDaily();

    public abstract void executeHttp(@NotNull final String url, @NotNull StringEasyCallback callback);

    public abstract void executeMtopRequest(@NotNull ApiParams params, Object tag, @NotNull final StringEasyCallback callback);

    public abstract byte[] decodeBase64(byte[] base64Key);

    public abstract String getUid();

    public abstract String getSid();

    public abstract String getTTID();

    public abstract long getServerTime();

    public abstract String getImsi();

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getEcode(){
        return null;
    }

    public abstract void toLogin();

    public abstract void toPay(DetailSecKillOrderBean detailSecKillOrderBean);

    private Toast mToast;
    /**
     * Creates one toast on first use and reuses it for every message, so new text replaces what is
     * showing instead of stacking toasts. The toast is built from Seckill's stored application
     * context.
     */
    private Toast getToast() {
        if (mToast == null) {
            mToast = Toast.makeText(Seckill.getInstance().getApplication(), "", Toast.LENGTH_LONG);
        }
        return mToast;
    }

    public void showErrorMsg(final String msg) {
        // The handler was created on the main thread in registe, so the toast is updated on the UI
        // thread even when this is called from a network callback.
        mSeckill.getHandler().post(new Runnable() {
            @Override
            public void run() {
                getToast().setText(msg);
                getToast().show();
            }
        });
    }

    @Override
    public void handleMessage(int code){
        // Codes not listed here, such as REFRESH_STOCK and all negative status codes, do nothing
        // in this base method.
        switch (code) {
            case Seckill.CREATE_ORDER:
                // Passes this adapter as the handler, so the order result comes back into this
                // method with an empty answer.
                Seckill.getInstance().createOrder("",ApplicationInfoAdapter.this);
                break;
            case Seckill.TO_PAY:
                toPay(Seckill.getInstance().getDetailSecKillOrderBean());
                break;
            case Seckill.LOGIN:
                toLogin();
                break;
            case Seckill.ANSWER_QST:
                Seckill.getInstance().toAskQst();
                break;

        }
    }

    void setSeckill(Seckill seckill) {
        mSeckill = seckill;
    }

    /**
     * 解析EasyCallback回调的错误码，返回提示信息
     */
    public String doDetailError(String retCode, String errorMsg) {
        // retCode must be non-null because equals is called on it. Only two codes map to fixed
        // messages; every other code returns errorMsg unchanged.
        String errorString ;
        if (retCode .equals( "ERRCODE_QUERY_DETAIL_FAIL") ){
            errorString = "宝贝已下架";
        } else if (retCode .equals( "NO_SELLER" ) ) {
            errorString = "卖家信息不存在";
        } else if (retCode .equals( "NO_STDCATEGORY" ) || retCode.equals("SYSTEM_ERROR")) {
            errorString = errorMsg;
        } else if (retCode .equals("PARAM_ERR")) {
            errorString = errorMsg;
        } else {
            errorString = errorMsg;
        }

        return errorString;
    }
}
