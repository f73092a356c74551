/*
 * Singleton that drives a flash-sale purchase. registe binds the host adapter and clears earlier
 * state, refreshQst fetches the item's question and stock, refreshStock checks stock for the
 * chosen SKU, and createOrder submits the order. Each step reports an int code to a
 * SeckillMessageHandler, and the adapter turns action codes into the next step. Beans parsed at
 * one step are kept in fields and read by later steps. setStartTime must be given a positive
 * value, or every response counts as before the start.
 */
package com.taobao.sdk.seckill;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.sdk.seckill.bean.DetailSecKillOrderBean;
import com.taobao.sdk.seckill.bean.SeckillQstBean;
import com.taobao.sdk.seckill.bean.SkuBean;
import com.taobao.sdk.seckill.business.DetailSecKillOrderBusiness;
import com.taobao.sdk.seckill.business.DetailSecKillOrderRequest;
import com.taobao.sdk.seckill.business.RefreshSeckillBusiness;
import com.taobao.sdk.seckill.business.RefreshStockBusiness;
import com.taobao.sdk.seckill.utils.BusinessUtil;
import com.taobao.sdk.seckill.utils.StringUtil;

/**
 * Positive codes ask for the next action, zero reports that a stock check has begun, and negative
 * codes report why the purchase cannot go on.
 */
public class Seckill {
    //提交答案
    public static final int ANSWER_QST = 1;
    //创建订单
    public static final int CREATE_ORDER = 2;
    //支付宝界面
    public static final int TO_PAY = 3;
    //登录界面
    public static final int LOGIN = 4;
    public static final int CHANGE_DETAIL_DATA_TO_MTOP = 5;
    //刷新重置库存
    public static final int REFRESH_STOCK = 0;
    public static final int SECKILL_TIME = 100;
    //秒杀时间还没到
    public static final int SECKILL_TIME_BEFORE = -1;
    //秒杀时间到，但是已经没有库存
    public static final int SECKILL_TIME_END = -2;
    //秒杀时间到，但是选择的商品环节已经没有了秒杀库存
    public static final int SECKILL_TIME_SKU_END = -3;
    //后台繁忙
    public static final int SERVER_BUSY = -5;
    //需要重新提交答案
    public static final int STOCK_RESUBMIT = -6;
    //后端解析失败
    public static final int JSON_UNPARSED = -4;
    //后端其他情况
    public static final int UNKNOW_ERROR = -100;


    /**
     * Set by refreshQst. refreshStock copies the fresh key name and value into it, toAskQst sends
     * it to the answer screen, and createOrder reads its sign.
     */
    private SeckillQstBean mSeckillQstBean;
    private DetailSecKillOrderBean mDetailSecKillOrderBean;
    /**
     * Parsed with the same bean class as the question response; its sku and stock counts decide
     * what refreshStock reports.
     */
    private SeckillQstBean mSeckillStockBean;

    private RefreshSeckillBusiness mRefreshSeckillBusiness;
    private RefreshStockBusiness mRefreshStockBusiness;
    private DetailSecKillOrderBusiness mDetailSecKillOrderBusiness;

    private ApplicationInfoAdapter mApplicationInfoAdapter;
    private Application mApplication;

    /**
     * Package-visible single instance, created on first use by getInstance.
     */
    static Seckill mSeckill;

    private SkuBean mSkuBean;
    private Handler mHandler;

    boolean mDebug;

    /**
     * Package-private, so callers outside the package obtain the instance through getInstance.
     */
    Seckill() {}

    /**
     * 加载组件到程序中，在UI线程中调用，传递一个上下文，这里必须是Activity
     */
    public void registe(Activity activity, ApplicationInfoAdapter applicationInfoCallback,String appkey) throws Exception {
        // The Handler created below binds to the calling thread's looper. Requiring the main
        // thread makes showErrorMsg's posts run on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new Exception("you must run on ui thread!");
        }
        this.mApplication = activity.getApplication();
        this.mHandler = new Handler();

        mApplicationInfoAdapter = applicationInfoCallback;
        mApplicationInfoAdapter.setSeckill(this);

        // Registering again discards business objects and beans from an earlier session, so stale
        // stock or order data cannot reach createOrder.
        mRefreshSeckillBusiness = null;
        mRefreshStockBusiness = null;
        mDetailSecKillOrderBusiness = null;

        mSeckillQstBean = null;
        mSeckillStockBean = null;

        mDetailSecKillOrderBean = null;
        mSkuBean = null;
    }

    /**
     * 单例模式
     */
    public static synchronized Seckill getInstance() {
        if (mSeckill == null) {
            mSeckill = new Seckill();
        }
        return mSeckill;
    }

    /**
     * 同时初始化商品参数
     * @param quantity 购买商品数量
     */
    public void refreshQst(final String itemId,final String skuId,final int quantity) {
        // The SKU is stored before the request so that refreshStock and createOrder use the same
        // item, SKU and quantity.
        mSkuBean = new SkuBean();
        mSkuBean.setId(skuId);
        mSkuBean.setQuantity(quantity);
        mSkuBean.setItemId(itemId);
        mRefreshSeckillBusiness = new RefreshSeckillBusiness();
        mRefreshSeckillBusiness.setParameter(itemId,
                mApplicationInfoAdapter.getUid(),
                String.valueOf(mApplicationInfoAdapter.getServerTime()),
                "");
        mApplicationInfoAdapter.executeHttp(mRefreshSeckillBusiness.getUrl(mApplicationInfoAdapter.isDaily()), new StringEasyCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    mSeckillQstBean = JSON.parseObject(data, SeckillQstBean.class);
                } catch (Exception e) {
                    mSeckillQstBean = null;
                    e.printStackTrace();
                }
                if (mSeckillQstBean != null) {
                    // The server's now must be later than the configured start. With the default
                    // start of -1 the test fails and SECKILL_TIME_BEFORE is reported. Example:
                    // start 1000, now 1200 and stock 5 go on to the question check.
                    if (seckillstartTime > 0 && mSeckillQstBean.getNow() > seckillstartTime) {
                        if (mSeckillQstBean.getStock() > 0) {
                            // Blank question text means no answer is needed, so stock is checked
                            // at once with an empty answer and its codes go to the adapter.
                            // Otherwise ANSWER_QST opens the answer screen.
                            if(StringUtil.isBlank(mSeckillQstBean.getQst())){
                                refreshStock("",new SeckillMessageHandler() {
                                    @Override
                                    public void handleMessage(int code) {
                                        mApplicationInfoAdapter.handleMessage(code);
                                    }
                                });
                                // Sent right after the stock request is issued, before its
                                // response arrives.
                                mApplicationInfoAdapter.handleMessage(REFRESH_STOCK);
                            }else{
                                mApplicationInfoAdapter.handleMessage(ANSWER_QST);
                            }
                        } else {
                            //没有库存了
                            mApplicationInfoAdapter.handleMessage(SECKILL_TIME_END);
                        }
                    } else {
                        //秒杀时间没到
                        mApplicationInfoAdapter.handleMessage(SECKILL_TIME_BEFORE);
                    }
                } else {
                    mApplicationInfoAdapter.handleMessage(JSON_UNPARSED);
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                // Every transport failure reports UNKNOW_ERROR, whatever the failure arguments
                // are.
                mApplicationInfoAdapter.handleMessage(UNKNOW_ERROR);
            }
        });
    }

    /**
     * 秒杀时间到以后刷新库存
     */
    void refreshStock(String answer,final SeckillMessageHandler seckillMessageHandler) {

        mRefreshStockBusiness = new RefreshStockBusiness();

        // Without a SKU stored by refreshQst there is nothing to check, and the result is reported
        // as SECKILL_TIME_END.
        if(mSkuBean == null){
            if(seckillMessageHandler != null){
                seckillMessageHandler.handleMessage(Seckill.SECKILL_TIME_END);
            }
            return;
        }

        mRefreshStockBusiness.setParameter(mSkuBean.getItemId(), mApplicationInfoAdapter.getUid(), answer, mSkuBean.getId(),
                String.valueOf(mApplicationInfoAdapter.getServerTime()), "");
        mApplicationInfoAdapter.executeHttp(mRefreshStockBusiness.getUrl(mApplicationInfoAdapter.isDaily()),
                new StringEasyCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    mSeckillStockBean = JSON.parseObject(data, SeckillQstBean.class);
                } catch (Exception e) {
                    mSeckillStockBean = null;
                    e.printStackTrace();
                }
                if (mSeckillStockBean != null) {
                    //如果现在的时间大于秒杀开始时间
                    if (seckillstartTime > 0 && mSeckillStockBean.getNow() > seckillstartTime) {
                        //先看有没有秒杀库存
                        if(mSeckillStockBean.getSku() > 0){
                            mSeckillQstBean.setTimk(mSeckillStockBean.getTimk());
                            mSeckillQstBean.setTimkn(mSeckillStockBean.getTimkn());
                            if(seckillMessageHandler != null){
                                seckillMessageHandler.handleMessage(Seckill.CREATE_ORDER);
                            }
                        }else{
                            //在看有没有整个item库存
                            if(mSeckillStockBean.getStock() > 0){
                                //判断下是不是有带规格的选择
                                if(StringUtil.isBlank(mSkuBean.getId())){
                                    mSeckillQstBean.setTimk(mSeckillStockBean.getTimk());
                                    mSeckillQstBean.setTimkn(mSeckillStockBean.getTimkn());
                                    if(seckillMessageHandler != null){
                                        seckillMessageHandler.handleMessage(Seckill.CREATE_ORDER);
                                    }
                                }else{
                                    //在提示 您选择的规格已经选光了
                                    if(seckillMessageHandler != null){
                                        seckillMessageHandler.handleMessage(Seckill.SECKILL_TIME_SKU_END);
                                    }
                                }
                            }else{
                                //宝贝都没有库存了
                                if(seckillMessageHandler != null){
                                    seckillMessageHandler.handleMessage(Seckill.SECKILL_TIME_END);
                                }
                            }
                        }
                    } else {
                        if(seckillMessageHandler != null){
                            seckillMessageHandler.handleMessage(Seckill.SECKILL_TIME_BEFORE);
                        }
                    }
                }else{
                    if(seckillMessageHandler != null){
                        seckillMessageHandler.handleMessage(Seckill.JSON_UNPARSED);
                    }
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                // s must be a numeric string here. 204 or 302 ask for the answer to be
                // resubmitted, and any other number is reported as server busy.
                if( 204 == Integer.parseInt(s) || 302 == Integer.parseInt(s)){
                    if(seckillMessageHandler != null){
                        seckillMessageHandler.handleMessage(Seckill.STOCK_RESUBMIT);
                    }
                }else{
                    if(seckillMessageHandler != null){
                        seckillMessageHandler.handleMessage(Seckill.SERVER_BUSY);
                    }
                }
            }
        });

    }

    /**
     * 创建订单
     */
    void createOrder(String answer,final SeckillMessageHandler seckillMessageHandler) {
        // Builds the order from the stored SKU, the session id, the stock check's key pair and the
        // question bean's sign, so all three beans must be non-null. Async submission is turned
        // off.
        mDetailSecKillOrderBusiness = new DetailSecKillOrderBusiness();
        DetailSecKillOrderRequest request = new DetailSecKillOrderRequest();
        request.setQuantity(mSkuBean.getQuantity());
        request.setItemId(mSkuBean.getItemId());
        request.setSkuId(mSkuBean.getId());
        request.setSid(mApplicationInfoAdapter.getSid());
        request.setDetailValidKeyName(mSeckillStockBean.getTimkn());
        request.setDetailValidKeyValue(mSeckillStockBean.getTimk());
        request.setEncryptStr(mSeckillQstBean.getSign());
        request.setAnswer(answer);
        request.setSupportAsync(false);
        mDetailSecKillOrderBusiness.setDetailSecKillOrderRequest(request);
        mDetailSecKillOrderBusiness.startDataR(new StringEasyCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    mDetailSecKillOrderBean = JSON.parseObject(s, DetailSecKillOrderBean.class);
                    // Only an Alipay order id counts as success and sends TO_PAY. A null bean, a
                    // missing id or a parse exception all fall through to UNKNOW_ERROR.
                    if (mDetailSecKillOrderBean != null) {
                        //提交订单无问题
                        if(mDetailSecKillOrderBean.getAlipayOrderId() != null){
                            if(seckillMessageHandler != null){
                                seckillMessageHandler.handleMessage(Seckill.TO_PAY);
                            }
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(seckillMessageHandler != null){
                    seckillMessageHandler.handleMessage(Seckill.UNKNOW_ERROR);
                }
                return;

            }

            @Override
            public void onFailed(String s, String s1) {


                //usersession过期
                if ("ERR_SID_INVALID".equalsIgnoreCase(s)) {
                    if(seckillMessageHandler != null){
                        seckillMessageHandler.handleMessage(Seckill.LOGIN);
                    }

                } else if (BusinessUtil.shieldError(s)) {
                    if(seckillMessageHandler != null){
                        seckillMessageHandler.handleMessage(Seckill.SERVER_BUSY);
                    }

                } else {
                    if (StringUtil.isBlank(s1)) {
                        if(seckillMessageHandler != null){
                            seckillMessageHandler.handleMessage(Seckill.SERVER_BUSY);
                        }
                    } else {
                        // Any other non-blank message is shown to the user, and the handler
                        // receives no code.
                        mApplicationInfoAdapter.showErrorMsg(s1);
                    }

                }
            }
        });
    }

    /**
     *  启动答题
     */
    public void toAskQst() {
        //开始答题
        Intent intent = new Intent(mApplication, DetailSecKillAnswerActivity.class);
        // The bean travels as a Serializable extra. NEW_TASK is required because an Application
        // context has no task to start the activity in.
        intent.putExtra(DetailSecKillAnswerActivity.SEC_KILL_ANSWER, mSeckillQstBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApplication.startActivity(intent);
    }

    public ApplicationInfoAdapter getApplicationInfoCallback(){
        return mApplicationInfoAdapter;
    }

    /**
     * Defaults to true and is read and written only through the accessors below.
     */
    private boolean isSeckill = true;
    /**
     * 是否需要隐藏购买的按钮
     */
    public boolean isSeckill() {
        return isSeckill;
    }

    public void setSeckill(boolean seckill) {
        isSeckill = seckill;
    }

    public Application getApplication(){
        return mApplication;
    }

    /**
     * -1 means unset. It is compared directly with the server's now field, so both must use the
     * same unit.
     */
    long seckillstartTime = -1;

    Handler getHandler() {
        return mHandler;
    }

    public long getStartTime(){
        return seckillstartTime;
    }

    public void setStartTime(long startTime) {
        seckillstartTime = startTime;
    }

    public SeckillQstBean getSeckillQstBean() {
        return mSeckillQstBean;
    }

    public DetailSecKillOrderBean getDetailSecKillOrderBean() {
        return mDetailSecKillOrderBean;
    }

    public boolean isDebug(){
        return mDebug;
    }


}
