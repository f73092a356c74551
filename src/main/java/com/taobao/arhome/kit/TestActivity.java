/*
 * Hosts an ARHomeDetail3DContainer built in code inside a white FrameLayout root, and fills it
 * from the fixed JSON in TEST_CONFIG. The string is parsed with fastjson in onCreate and handed to
 * bindData. The activity's pause, resume and destroy are then forwarded to the container, which
 * passes them on to its render view.
 */
package com.taobao.arhome.kit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.arhome.kit.component.ARHomeDetail3DContainer;

public class TestActivity extends AppCompatActivity {

    /**
     * bindData reads four top-level keys from this JSON: "config" and "model" are turned into
     * typed engine objects, "propertyList" goes to the property strip, and "utPageName" labels
     * tracking events. Each property entry carries yaw and pitch as strings, selected and
     * unselected icon URLs, a title, a description and an isDimensionParams flag. The "prefer3D"
     * key is not read by bindData.
     */
    public static final String TEST_CONFIG = "{\"prefer3D\":true,\"propertyList\":[{\"unselectImageUrl\":\"https://images.example/imgextra/i2/O1CN016VQogU1ILi61kSzTP_!!6000000000877-2-tps-72-72.png\",\"isDimensionParams\":false,\"selectImageUrl\":\"https://images.example/imgextra/i4/O1CN015WVb4R1rd7hrc1sB6_!!6000000005653-2-tps-72-72.png\",\"pitch\":\"-0.8\",\"title\":\"面料\",\"yaw\":\"0\",\"desc\":\"棉涤混纺\"},{\"unselectImageUrl\":\"https://images.example/imgextra/i3/O1CN01dPsOoO23PB2HvnUcd_!!6000000007247-2-tps-72-72.png\",\"isDimensionParams\":false,\"selectImageUrl\":\"https://images.example/imgextra/i3/O1CN01bVVLmn26UACEeij10_!!6000000007664-2-tps-72-72.png\",\"pitch\":\"-0.2\",\"title\":\"填充\",\"yaw\":\"5.5\",\"desc\":\"高弹海绵\"},{\"unselectImageUrl\":\"https://images.example/imgextra/i4/O1CN01VJcqCO1seml5NtnD8_!!6000000005792-2-tps-72-72.png\",\"isDimensionParams\":false,\"selectImageUrl\":\"https://images.example/imgextra/i4/O1CN01V5kEoO1rda6JOHnJ8_!!6000000005654-2-tps-72-72.png\",\"pitch\":\"-0.3\",\"title\":\"框架材质\",\"yaw\":\"0.5\",\"desc\":\"松木/人造板\"},{\"unselectImageUrl\":\"https://images.example/imgextra/i3/O1CN01cBqSnu246gf2uuz0O_!!6000000007342-2-tps-72-72.png\",\"isDimensionParams\":true,\"selectImageUrl\":\"https://images.example/imgextra/i1/O1CN01rMU1LE1EXNizR3b9m_!!6000000000361-2-tps-72-72.png\",\"pitch\":\"0\",\"title\":\"尺寸\",\"yaw\":\"0\",\"desc\":\"长:1090mm | 宽:980mm | 坐深:720mm\"}],\"model\":{\"modelId\":\"43b0fecd-32a8-48fb-a92e-758fb0693a0f\",\"modelPathUrl\":\"https://resources.example/platform/prod/preview-s\",\"modelType\":\"manual\",\"apngUrl\":\"https://media.example/platform/prod/capture/43b0fecd-32a8-48fb-a92e-758fb0693a0f/2022-03-29/preview_7N16fE0YR7cEJg3Xn8BjCjZe_frame.apng?gifSizeLimitSwitch=1&getAvatar=1\"},\"config\":{\"remotePath\":\"https://resources.example/Daily/acetiny-engine/0.2.0-dev/native\",\"assemblyName\":\"AceTinyEngine.acetiny\",\"appId\":\"YOUR_APP_ID\",\"localDownloadDir\":\"arhome3d\",\"userId\":\"arhome-acetiny-user\",\"jsName\":\"https://resources.example/Daily/acetiny-engine/0.2.0-dev/js/Prefab/engine.js\"},\"utPageName\":\"Page_WYHome_Detail\"}";

    private FrameLayout rootLayout;

    private ARHomeDetail3DContainer detailContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(Color.WHITE);
        // Because the container is built with only a context, it sizes its children from the
        // screen width rather than from XML attributes.
        detailContainer = new ARHomeDetail3DContainer(this);
        rootLayout.addView(detailContainer);
        // The JSON must contain "config" and "model" objects; if either key is missing,
        // getJSONObject returns null and bindData throws on toJSONString.
        detailContainer.bindData(JSON.parseObject(TEST_CONFIG));
    }

    @Override
    protected void onPause() {
        // The container is paused before the superclass call and resumed after it, so teardown
        // runs in the reverse order of setup.
        detailContainer.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailContainer.resume();
    }

    @Override
    protected void onDestroy() {
        // destroy stops the progress timer, tears down the render view and drops any queued
        // handler posts, so the delayed reveal scheduled at 100% progress cannot run after this.
        detailContainer.destroy();
        super.onDestroy();
    }
}
