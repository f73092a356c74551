/*
 * Hosts a bottom-sheet fragment for picking an item's SKU, using the itemId, skuId, pvids and
 * quantity taken from the launching URI's query. onCreate reads these parameters and finishes at
 * once when itemId is empty. onResume posts a task that builds the HASkuFragment, passes the
 * parameters as arguments and adds it with slide animations. A listener event or Back removes the
 * fragment and finishes 300 ms later. finish copies the fragment's result JSON into a RESULT_OK
 * intent, so the fragment must still be referenced when finish runs.
 */
package com.taobao.tphome.sku;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.utils.EventTrackUtils;

import app.support.JsonCallback;
import app.support.ToastFactory;
import app.support.ToastQueue2;

public class HASkuActivity extends AppCompatActivity {

    /**
     * Starts empty, but readIntentParams overwrites it with getQueryParameter's result, which is
     * null when the parameter is absent.
     */
    private String itemId = "";
    private String skuId = "";
    private String pvids = "";
    private String quantity = "";

    /**
     * Created lazily in onResume; finish reads its result and then clears it.
     */
    private HASkuFragment skuFragment;

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity,
     * which is the main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_tphome_sku);
        // Turns off the default activity transition so only the fragment's slide animation is
        // seen.
        this.overridePendingTransition(0, 0);
        readIntentParams();

        // Covers both a missing parameter (null) and an empty one, since TextUtils.isEmpty treats
        // null as empty.
        if(TextUtils.isEmpty(itemId)){
            ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("缺少必需的商品信息", Toast.LENGTH_SHORT));
            finish();
        }
    }

    /**
     * Removing the fragment plays its slide-out, and finish is delayed 300 ms so the animation can
     * run first; with no fragment yet, it only finishes after the delay.
     */
    private void closeWithAnimation(){
        if(skuFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out, R.anim.push_bottom_in, R.anim.push_bottom_out)
                    .remove(skuFragment).addToBackStack(null).commitAllowingStateLoss();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, which would only pop the fragment transaction added
        // in onResume and leave the empty activity showing.
        closeWithAnimation();
    }

    /**
     * 从url中读取参数
     */
    private void readIntentParams() {
        // Only an intent with a data URI supplies parameters; otherwise the fields stay empty, and
        // onCreate then finishes.
        if (getIntent() != null && getIntent().getData() != null) {
            itemId = getIntent().getData().getQueryParameter("itemId");
            skuId = getIntent().getData().getQueryParameter("skuId");
            pvids = getIntent().getData().getQueryParameter("pvids");
            quantity = getIntent().getData().getQueryParameter("quantity");
        }
    }

    @Override
    public void finish() {
        // Must be read before skuFragment is set to null further down.
        JSONObject mResult = skuFragment != null ? skuFragment.getmResult() : null;
        // With no result, no result is set here, so the caller receives whatever result was set
        // before.
        if(mResult != null){
            Intent mResultIntent = new Intent();
            mResultIntent.putExtra("skuId",mResult.getString("skuId"));
            mResultIntent.putExtra("price",mResult.getString("price"));
            mResultIntent.putExtra("originalPrice",mResult.getString("originalPrice"));
            mResultIntent.putExtra("skuDescription",mResult.getString("skuDescription"));
            mResultIntent.putExtra("pvids",mResult.getString("pvids"));
            mResultIntent.putExtra("quantity",mResult.getString("quantity"));
            setResult(RESULT_OK,mResultIntent);
        }

        super.finish();
        skuFragment = null;
        // Suppresses the exit transition, matching the one turned off in onCreate.
        overridePendingTransition(0,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the matching call in onPause, which marks the page as left.
        EventTrackUtils.trackPageEvent(this, "Page_TPHome_Detail_SKU", true, "tphomeSku");
        if (skuFragment == null) {
            // Runs after onResume returns; the inner null check repeats the test because two
            // resumes can post two tasks before either one runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getSkuFragment(HASkuActivity.this)==null) {
                        setSkuFragment(HASkuActivity.this, new HASkuFragment());
                        Bundle bundle = new Bundle();
                        bundle.putString("itemId", getItemId(HASkuActivity.this));
                        bundle.putString("skuId", getSkuId(HASkuActivity.this));
                        bundle.putString("pvids", getPvids(HASkuActivity.this));
                        // An empty, missing or non-numeric quantity defaults to 1.
                        bundle.putInt("quantity",parseQuantity(getQuantity(HASkuActivity.this)));
                        getSkuFragment(HASkuActivity.this).setArguments(bundle);
                        // Any callback result, whatever its content, closes the sheet; the data
                        // sent back is read later from getmResult in finish.
                        getSkuFragment(HASkuActivity.this).setSkuEventListener(new JsonCallback() {
                            @Override
                            public void onResult(JSONObject result) {
                                dismissSku(HASkuActivity.this);
                            }
                        });
                        //fragment 动画
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out, R.anim.push_bottom_in, R.anim.push_bottom_out)
                                .add(R.id.flSkuActContainer,getSkuFragment(HASkuActivity.this)).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(this, "Page_TPHome_Detail_SKU", false, "tphomeSku");
    }

    public static void dismissSku(HASkuActivity act) {
        act.closeWithAnimation();
    }

    /**
     * For example, "3" gives 3, while null, "" and "abc" give 1; "0" and "-2" parse and are
     * returned unchanged.
     */
    private static int parseQuantity(String value) {
        if (TextUtils.isEmpty(value)) {
            return 1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * These static accessors let the anonymous Runnable reach the activity's private state through
     * an explicit instance.
     */
    public static HASkuFragment getSkuFragment(HASkuActivity act) {
        return act.skuFragment;
    }

    public static HASkuFragment setSkuFragment(HASkuActivity act, HASkuFragment fragment) {
        act.skuFragment = fragment;
        return act.skuFragment;
    }

    public static String getItemId(HASkuActivity act) {
        return act.itemId;
    }

    public static String getSkuId(HASkuActivity act) {
        return act.skuId;
    }

    public static String getPvids(HASkuActivity act) {
        return act.pvids;
    }

    public static String getQuantity(HASkuActivity act) {
        return act.quantity;
    }
}
