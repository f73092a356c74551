/*
 * Demo screen that puts a 3D render view into its layout container, feeds it a config and a model
 * parsed from an embedded JSON literal, and forwards pause, resume and destroy to it. The view is
 * created and bound in onCreate, so it exists before any of the other lifecycle callbacks reach
 * it.
 */
package com.taobao.arhome.sdk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.arhome.sdk.acetiny.component.ARHome3DRenderView;
import com.taobao.arhome.sdk.acetiny.model.ARHome3DConfig;
import com.taobao.arhome.sdk.acetiny.model.ARHome3DModel;

public class TestActivity extends AppCompatActivity {

    private ARHome3DRenderView renderView;
    /**
     * Holds two objects: "config", with the engine download settings, and "model", with the cover
     * image, animated placeholder and model location that the render view reads.
     */
    public static final String TEST_CONFIG = "{\"config\":" +
            "{\"appId\":\"YOUR_APP_ID\",\"userId\":\"arhome-acetiny-user\",\"remotePath\":\"https://assets.example/Daily/acetiny-engine/0.1.15/native\",\"localDownloadDir\":\"arhome3d\",\"assemblyName\":\"AceTinyEngine.wasm\",\"jsName\":\"https://cdn.example/T3dShared/acetiny-engine-examples/0.0.9/Prefab/engine.js\"},\"model\":{" +
            "\"modelType\":\"manual\",\"itemId\":\"\",\"skuId\":\"\",\"imageUrl\":\"https://img.example/imgextra/i3/O1CN01PB2gcu1HrwLg9YKF6_!!6000000000812-0-tps-1284-1284.jpg\",\"apngUrl\":\"https://img.example/imgextra/i4/O1CN01pVbAOW1LfoK153AYu_!!6000000001327-54-tps-320-323.apng?gifSizeLimitSwitch=1&getAvatar=1\",\"videoUrl\":\"\",\"modelPathUrl\":\"https://assets.example/platform/prod/preview-s\",\"modelId\":\"3aea4aeb-371b-4e10-81a9-dfaf85971c5a\"}}";
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        container = (FrameLayout) findViewById(R.id.container);
        renderView = new ARHome3DRenderView(this);
        container.addView(renderView);
        JSONObject config = JSON.parseObject(TEST_CONFIG);
        // Each sub-object is turned back into a JSON string and parsed again, so that fastjson
        // maps its keys onto the typed config and model classes.
        ARHome3DConfig arHome3DConfig = JSON.parseObject(config.getJSONObject("config").toJSONString(), ARHome3DConfig.class);
        ARHome3DModel model = JSON.parseObject(config.getJSONObject("model").toJSONString(), ARHome3DModel.class);
        renderView.bindData(arHome3DConfig, model);
    }

    @Override
    protected void onPause() {
        // The engine view is paused before the activity's own pause runs, and it is resumed only
        // after super.onResume.
        renderView.pause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        renderView.resume();
    }

    @Override
    protected void onDestroy() {
        // Clears the view's pending messages and releases its renderer before the activity itself
        // is torn down.
        renderView.destroy();
        super.onDestroy();
    }
}
