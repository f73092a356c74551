/*
 * Drives a flash-sale button through a shared Seckill instance. The constructor registers Seckill
 * with an adapter that supplies session and time values, and subscribes this holder to event 20008
 * if the activity's dispatcher has no listener for it yet. A SecKillEvent stores the trade params
 * and refreshes qualification: if the user is logged in it calls refreshQst directly, and
 * otherwise it posts message 4, which runs a login check and retries. Seckill reports results as
 * integer codes through the adapter, which forwards them to this holder's Handler, and
 * handleMessage turns each code into button text, enabled state, a toast or the answer screen.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.LoginChecker;
import com.taobao.android.detail.kit.view.holder.DescWeexController;
import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.event.params.TradeParams;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.sdk.seckill.ApplicationInfoAdapter;
import com.taobao.sdk.seckill.DetailSecKillAnswerActivity;
import com.taobao.sdk.seckill.StringEasyCallback;
import com.taobao.sdk.seckill.Seckill;
import com.taobao.sdk.seckill.bean.DetailSecKillOrderBean;
import com.taobao.sdk.seckill.mtop.ApiParams;

import java.lang.ref.WeakReference;

import app.support.BottomBarModel2;
import app.support.DetailLogger;
import app.support.DeviceInfo2;
import app.support.SystemInfoUtil;
import app.support.EventThrottleFilter;
import app.support.ExternalProviders;
import app.support.ExtraBuyParamsEvent;
import app.support.SecKillEvent;
import app.support.SecKillViewModel;
import app.support.ServerTimeUtils;

/**
 * 秒杀区域控件
 */
public class SecKillHolder extends DescWeexController<SecKillViewModel> implements Handler.Callback, Event2 {
    private LinearLayout bgLayout;
    /**
     * Kept so the inflated layout can be reached after inflateView returns.
     */
    private View rootView;
    private TextView actionButton;

    /**
     * 秒杀百宝箱实例
     */
    private Seckill seckill;
    /**
     * Created with this holder as callback, on the Looper of the thread that builds the holder, so
     * every forwarded code ends up in handleMessage.
     */
    private Handler handler;
    private Activity activity;
    /**
     * Null until the first SecKillEvent arrives; refreshQualification does nothing while it is
     * null.
     */
    private TradeParams qstParams;

    //秒杀百宝箱获取所需参数的回调实例
    private SecKillAppInfo appInfo;
    private SecKillListener listener;

    private BottomBarModel2 dataHolder;

    /**
     * Only the first holder created for an activity's dispatcher is registered for event 20008;
     * later holders in the same activity are not subscribed.
     */
    public SecKillHolder(Activity activity) {
        super(activity);
        this.activity = activity;
        handler = new Handler(this);
        dataHolder = ExternalProviders.bottomBarProvider.createBottomBarModel(activity);
        registerSecKill(ExternalProviders.bottomBarProvider.createBottomBarHolder(activity));
        //注册秒杀事件监听
        final EventDispatcher eventDispatcher = EventCenter.get(this.activity);
        if (!eventDispatcher.hasListener(20008)) {
            eventDispatcher.register(20008, this, new EventThrottleFilter());
        }
    }

    /**
     * The adapter gets the application context and this holder's Handler, and it holds them
     * through weak references. A failure in registe is only logged, and setSeckill(true) still
     * runs afterwards.
     */
    private void registerSecKill(SecKillListener listener) {
        this.listener = listener;
        appInfo = new SecKillAppInfo(activity.getApplication().getApplicationContext(), handler, this, this.listener);
        seckill = Seckill.getInstance();
        try {
            seckill.registe(activity, appInfo, DeviceInfo2.getAppKey());
        } catch (Exception e) {
            DetailLogger.printThrowable(e);
        }
        seckill.setSeckill(true);
    }

    /**
     * 刷新秒杀资格，未登录时先走登录
     */
    private void refreshQualification() {
        if (qstParams == null) {
            return;
        }
        // The start time is converted to int through its string form, so a value that is not an
        // integer string within int range throws NumberFormatException here. A zero start time
        // skips the refresh.
        int startTime = Integer.parseInt(String.valueOf(qstParams.startTime));
        if (startTime != 0) {
            // Counts as logged in only with a non-empty uid and a logged-in session; otherwise
            // message 4 goes through handleMessage to checkLoginAndRefresh, which retries this
            // method after login.
            if (!TextUtils.isEmpty(DeviceInfo2.getSession().getUid()) && DeviceInfo2.getSession().isLogin()) {
                seckill.refreshQst(qstParams.bizType, qstParams.tradeId, startTime);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    protected View inflateView(Context context) {
        rootView = View.inflate(context, R.layout.trade_core_seckill, null);
        bgLayout = (LinearLayout) rootView.findViewById(R.id.tb_bottom_bar_sec_kill);
        actionButton = (TextView)rootView.findViewById(R.id.tb_sec_kill);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts a buy-params event on the activity's dispatcher;
                // qualification refresh waits for a SecKillEvent.
                EventCenter.post(activity, new ExtraBuyParamsEvent());
            }
        });

        return rootView;
    }

    @Override
    protected void bindModel(SecKillViewModel model) {

        // The gradient background goes on the outer layout, and resource 0 removes the button's
        // own background so the gradient shows through it.
        if (model.needOpenGradient) {
            bgLayout.setBackgroundResource(com.taobao.sdk.seckill.R.drawable.secsKillBackground);
            actionButton.setBackgroundResource(0);
        }
        // Both calls read the bound view model's start time, so Seckill and the button label use
        // the same value.
        seckill.setStartTime(viewModel.startTime);
        updateButtonState(viewModel.startTime);
    }

    /**
     * 更新按钮状态
     *
     * @param timeFromService
     */
    private void updateButtonState(long timeFromService) {
        if (actionButton == null) {
            return;
        }
        // Needs both start and end times to be positive; for example, start = server time + 600000
        // gives 600000, which enables refresh, while + 1200000 shows the disabled "coming soon"
        // label. A start time already passed gives a negative difference and also enables refresh.
        // The label is decided only at bind time.
        if (timeFromService > 0 && viewModel.endTime > 0) {
            //距开始不足15分钟时允许刷新
            if (timeFromService - ServerTimeUtils.getServerTime() <= 900000) {
                actionButton.setText("刷新抢宝");
                actionButton.setEnabled(true);
            } else {
                actionButton.setText("即将开始");
                actionButton.setEnabled(false);
            }
        } else {
            actionButton.setText("秒杀结束");
            actionButton.setEnabled(false);
        }
    }

    @Override
    public void release() {
        super.release();
        if (handler != null) {
            // Drops queued result codes so handleMessage does not run on this holder after it is
            // released.
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 秒杀点击事件
     *
     * @param event
     * @return
     */
    public EventOutcome onSecKillEvent(SecKillEvent event) {
        qstParams = event.params;
        refreshQualification();
        // Always reports success, whether or not a refresh actually started.
        return EventResult.SUCCESS;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // The holder is registered only for event 20008, and the cast assumes that event is always
        // a SecKillEvent.
        return onSecKillEvent((SecKillEvent) event);
    }

    @Override
    public ThreadMode getThreadMode() {
        // Delivery on the main thread lets onSecKillEvent touch the button and Handler directly.
        return ThreadMode.MainThread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // -2 changes the label to sold out, while -3 only shows a toast and disables the
            // button, keeping the current label. Codes -1, -4, -5 and -6 show a toast and
            // re-enable the button so the user can retry. Unlisted codes are ignored.
            switch (msg.what) {
                case -1: {
                    //秒杀未开始
                    DeviceInfo2.showToast("秒杀还未开始，请稍后再试");
                    actionButton.setEnabled(true);
                    break;
                }
                case -2: {
                    //秒完了
                    actionButton.setText("宝贝已秒完");
                    actionButton.setEnabled(false);
                    break;
                }
                case -3: {
                    //秒完了
                    DeviceInfo2.showToast("宝贝已秒完");
                    actionButton.setEnabled(false);
                    break;
                }
                case 1: {
                    //需要答题
                    Intent intent = new Intent(activity, DetailSecKillAnswerActivity.class);
                    // The question data that Seckill currently holds is passed to the answer
                    // screen as an extra.
                    intent.putExtra("SEC_KILL_ANSWER", seckill.getSeckillQstBean());
                    activity.startActivity(intent);
                    break;
                }
                case -5: {
                    //秒的人太多
                    DeviceInfo2.showToast("亲，秒的人太多啦，请稍后再试～");
                    actionButton.setEnabled(true);
                    break;
                }
                case -6:
                case -4: {
                    DeviceInfo2.showToast("系统繁忙，请稍后再试");
                    actionButton.setEnabled(true);
                    break;
                }
                case 4: {
                    //需要登录
                    checkLoginAndRefresh();
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception exception) {
            DetailLogger.printThrowable(exception);
        }
        // Returns false, so the Handler's own handleMessage also runs after this callback.
        return false;
    }

    /**
     * The login callback calls refreshQualification, which reads qstParams as it is at that
     * moment, so the most recent event's params are used.
     */
    private void checkLoginAndRefresh() {
        //登录成功后刷新秒杀资格
        LoginChecker.check(new LoginChecker.LoginCallback() {
            @Override
            public void onLoggedIn() {
                if (SecKillHolder.this != null) {
                    refreshQualification();
                }
            }
        });
    }
    /**
     * 秒杀百宝箱支持接口
     */
    public interface SecKillListener {

    }

    /**
     * 秒杀百宝箱支持类
     * 以弱引用持有 Handler、Holder 和监听器
     */
    private static class SecKillAppInfo extends ApplicationInfoAdapter {
        /**
         * Stored as the application context so this long-lived adapter does not hold an activity.
         */
        private Context context;

        /**
         * Each weak reference is checked for null before use, since the referent can be collected
         * while Seckill keeps this adapter.
         */
        private WeakReference<Handler> handlerRef;

        private WeakReference<SecKillHolder> holderRef;

        private WeakReference<SecKillListener> listenerRef;

        public SecKillAppInfo(Context context, Handler handler, SecKillHolder holder,
                              SecKillListener listener) {
            this.context = context.getApplicationContext();
            handlerRef = new WeakReference<Handler>(handler);
            holderRef = new WeakReference<SecKillHolder>(holder);
            listenerRef = new WeakReference<SecKillListener>(listener);
        }

        @Override
        public boolean isDaily() {
            // Always returns false.
            return false;
        }

        @Override
        public String getSid() {
            return DeviceInfo2.getSession().getSid();
        }

        @Override
        public String getUid() {
            return DeviceInfo2.getSession().getUid();
        }

        @Override
        public String getTTID() {
            return DeviceInfo2.getTtid();
        }

        @Override
        public long getServerTime() {
            // Same clock that updateButtonState compares start times against.
            return ServerTimeUtils.getServerTime();
        }

        @Override
        public void toLogin() {
            // A collected holder makes a login request from Seckill a no-op.
            SecKillHolder holder = holderRef.get();
            if (holder != null) {
                holder.checkLoginAndRefresh();
            }
        }

        @Override
        public void toPay(DetailSecKillOrderBean orderBean) {
            SecKillListener listener = listenerRef.get();
        }

        @Override
        public String getImsi() {
            return SystemInfoUtil.getImsi(context);
        }

        @Override
        public byte[] decodeBase64(byte[] input) {
            // Decodes with default flags, so line breaks in the input are accepted.
            return Base64.decode(input, Base64.DEFAULT);
        }

        @Override
        public void executeHttp(String url, StringEasyCallback callback) {
            SecKillListener listener = listenerRef.get();
        }

        @Override
        public void executeMtopRequest(ApiParams apiParams, Object caller, StringEasyCallback callback) {
            SecKillListener listener = listenerRef.get();
        }

        @Override
        public void handleMessage(int what) {
            //转发给 Holder 的 Handler 处理
            Handler handler = handlerRef.get();
            if (handler != null) {
                // Posted as an empty message, so the code is handled later on the Handler's thread
                // rather than inside this call; a collected Handler drops it.
                handler.sendEmptyMessage(what);
            }
            super.handleMessage(what);
        }
    }
}
