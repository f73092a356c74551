// Stand-in for the verify-identity SDK's base screen (com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity): the module it runs, a dialog and a toast; it tells the engine which screen is on top.
package com.alipay.mobile.verifyidentity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;

public class BaseVerifyActivity extends Activity {

    protected MicroModule mModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModule = new MicroModule(getIntent().getStringExtra("verifyId"), getIntent().getStringExtra("token"),
                getIntent().getStringExtra("moduleName"));
        MicroModuleContext.getInstance().setTopActivity(this);
    }

    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show();
    }

    public void toast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }
}
