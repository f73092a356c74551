/*
 * Screen that collects a receiver name, phone and address detail, and sends them as an
 * AddAddrRequest when the save button is tapped. The request params also carry the mini-app's id
 * and start parameters, read from the launching intent's ariverStartBundle. On success, the
 * entered fields plus the returned deliverId are packed into an ArriveAddressInfo and returned
 * with RESULT_OK before the activity finishes. On failure a toast shows and the screen stays open
 * for another try.
 */
package com.alibaba.triver.ebiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ebiz.request.AddAddrParams;
import com.alibaba.triver.ebiz.request.AddAddrRequest;
import com.alibaba.triver.ebiz.request.AddAddrRspData;
import com.alibaba.triver.ebiz.utils.AddressUtils;
import com.alibaba.triver.ebiz.utils.DeliverAddrProvider;

import app.support.NetworkCallback;

/**
 * Adds a delivery address for the mini-app's user: receiver, phone and address. When it is saved the address
 * goes back to the chooser as "deliverAddress".
 */
public class AddAddressActivity extends AppCompatActivity {
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText addressEdit;
    private StartClientBundle startBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);
        // May be null when the intent has no such extra; save() then passes a null app id and null
        // start params.
        startBundle = BundleUtils.getParcelable(getIntent().getExtras(), "ariverStartBundle");
        nameEdit = (EditText) findViewById(R.id.add_address_name);
        mobileEdit = (EditText) findViewById(R.id.add_address_mobile);
        addressEdit = (EditText) findViewById(R.id.add_address_detail);
        findViewById(R.id.add_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final AddAddrParams params = new AddAddrParams(startBundle != null ? startBundle.appId : null,
                startBundle != null ? startBundle.startParams : null);
        // The trimmed values are both checked and sent, so input made only of spaces counts as
        // empty.
        params.fullName = nameEdit.getText().toString().trim();
        params.mobile = mobileEdit.getText().toString().trim();
        params.addressDetail = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(params.fullName) || TextUtils.isEmpty(params.mobile)
                || TextUtils.isEmpty(params.addressDetail)) {
            AddressUtils.showToast(this, "请填写完整的收货信息");
            return;
        }
        // params is final so the callback can copy the same trimmed values into the result instead
        // of reading the edit fields again.
        new AddAddrRequest(params, new NetworkCallback<AddAddrRspData, JSONObject>() {
            @Override
            public void onSuccess(AddAddrRspData data) {
                DeliverAddrProvider.ArriveAddressInfo address = new DeliverAddrProvider.ArriveAddressInfo();
                // A null response body still yields a result, with a null id.
                address.id = data != null ? data.deliverId : null;
                address.name = params.fullName;
                address.mobile = params.mobile;
                address.address = params.addressDetail;
                setResult(Activity.RESULT_OK, new Intent().putExtra("deliverAddress", address));
                finish();
            }

            @Override
            public void onFailure(String code, String msg, JSONObject data) {
                // Shows the server's message when present, otherwise a fixed fallback text.
                AddressUtils.showToast(AddAddressActivity.this, TextUtils.isEmpty(msg) ? "地址保存失败" : msg);
            }
        }).execute();
    }
}
