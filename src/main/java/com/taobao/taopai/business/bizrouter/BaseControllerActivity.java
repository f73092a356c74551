/*
 * Ties each screen to the shared BizRouter. It attaches itself on creation and on new intents,
 * forwards activity results to the router's callback, and releases the router when the entrance
 * activity is destroyed for good. killByMemory tells a final destroy apart from one that follows
 * onSaveInstanceState.
 */
package com.taobao.taopai.business.bizrouter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.WindowInsetsHelper;

import app.support.Logger5;

public class BaseControllerActivity extends AppCompatActivity {

    /**
     * True between onSaveInstanceState and the next onStart, so a destroy inside that window does
     * not release the router.
     */
    private boolean killByMemory;

    private ActivityResultListener ctrlCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance creates the router on first use and attaches this activity on every call.
        BizRouterManager.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        killByMemory = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BizRouter manager = BizRouterManager.getInstance(this);
        if(manager != null) {
            ActivityResultListener ctrlCallback = manager.getCallback();
            if(ctrlCallback != null) {
                ctrlCallback.onResult(requestCode,resultCode,data, this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BizRouterManager.getInstance(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        killByMemory = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isReleased is false only when a router exists and is not idle, so the getInstance below
        // reuses that router rather than building one.
        if(!BizRouterManager.isReleased()) {
            BizRouter manager = BizRouterManager.getInstance(this);
            if(manager.isEntrance(this)) {
                // After onSaveInstanceState the activity may be recreated, so the router is kept.
                // Otherwise release and reset drop it, and the next getInstance builds a new one.
                if(!killByMemory) {
                    Logger5.error("Taopai", "is entrance activity, destroy: " + this.getClass().getName());
                    manager.release();
                    BizRouterManager.reset();
                }
            }
        }
    }

    /**
     * 解析参数
     * @param intent
     * @return
     */
    protected TaopaiParams getTaopaiParams(Intent intent) {

        TaopaiParams taopaiParams = null;

        // The serializable extra takes precedence. The data URI is parsed only when that extra is
        // absent and a URI is present, and null is returned when neither yields params.
        if(intent.getSerializableExtra("taopai_enter_param") == null && intent.getData() != null){
            taopaiParams = TaopaiParams.from(intent.getData());
        }else {
            taopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        }

        if (null == taopaiParams) {
            return null;
        }
        WindowInsetsHelper.apply(taopaiParams);
        return taopaiParams;
    }
}
