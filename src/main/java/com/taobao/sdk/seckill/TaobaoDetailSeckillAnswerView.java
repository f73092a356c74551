/*
 * Answer view shown by DetailSecKillAnswerActivity. It installs a message handler that passes
 * result codes to the adapter and closes the activity, and it hands image loading to an optional
 * SeckillImageLoader. initData must supply the activity before any code arrives, because the
 * handler finishes it.
 */
package com.taobao.sdk.seckill;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.sdk.seckill.bean.SeckillQstBean;

public class TaobaoDetailSeckillAnswerView extends DetailSecKillAnswerView {
    private Activity mActivity;

    public TaobaoDetailSeckillAnswerView(Context context) {
        this(context, null);
    }

    public TaobaoDetailSeckillAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaobaoDetailSeckillAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSeckillMessageHandler(new SeckillMessageHandler() {
            @Override
            public void handleMessage(int code) {
                // STOCK_RESUBMIT leaves the screen open for another answer. CREATE_ORDER finishes
                // the activity without forwarding. Every other code goes to the adapter, with
                // exceptions ignored, and then the activity finishes.
                if(code != Seckill.STOCK_RESUBMIT){
                    try{
                        if(code != Seckill.CREATE_ORDER){
                            Seckill.getInstance().getApplicationInfoCallback().handleMessage(code);
                        }
                    }catch (Exception e){}
                    mActivity.finish();
                    return;
                }
            }
        });
    }

    public void initData(Activity activity,SeckillQstBean seckillQstBean){
        mActivity = activity;
        super.initData(seckillQstBean);
    }

    private SeckillImageLoader mSeckillImageLoader;

    public void setSeckillImageLoader(SeckillImageLoader seckillImageLoader) {
        this.mSeckillImageLoader = seckillImageLoader;
    }

    public void onDestroy() {
        // Nothing is released unless a loader was set.
        if(mSeckillImageLoader != null) {
            mSeckillImageLoader.release();
        }

    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    @Override
    public void loadImageDrawable(String url, ImageView imageView) {
        // Null URLs are skipped, and nothing is loaded when no loader has been set.
        if(url == null) return;

        if(mSeckillImageLoader != null) {
            mSeckillImageLoader.loadImage(url, imageView);
        }
    }
}
