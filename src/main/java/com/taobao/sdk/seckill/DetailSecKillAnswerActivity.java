/*
 * Hosts the question-answering screen. It builds the answer view in code, hands it the question
 * bean carried in the starting intent, and forwards pause, resume, stop and destroy to it.
 */
package com.taobao.sdk.seckill;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.sdk.seckill.bean.SeckillQstBean;

import java.io.Serializable;

public class DetailSecKillAnswerActivity extends Activity {
    private TaobaoDetailSeckillAnswerView mTaobaoDetailSeckillAnswerView;

    /**
     * Intent extra key; Seckill.toAskQst stores the SeckillQstBean under it.
     */
    public static final String SEC_KILL_ANSWER = "SEC_KILL_ANSWER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTaobaoDetailSeckillAnswerView = new TaobaoDetailSeckillAnswerView(this);
        setContentView(mTaobaoDetailSeckillAnswerView);

        if(getIntent() != null){
            Serializable seckillQstSerializable = getIntent().getSerializableExtra(SEC_KILL_ANSWER);
            // If the extra is missing or of another type, initData is not called and the view is
            // shown without data or an activity reference.
            if(seckillQstSerializable != null && seckillQstSerializable instanceof SeckillQstBean ){
                mTaobaoDetailSeckillAnswerView.initData(this, (SeckillQstBean) seckillQstSerializable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTaobaoDetailSeckillAnswerView != null){
            // Lets the view release its image loader.
            mTaobaoDetailSeckillAnswerView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onResume();
        }
    }
}
