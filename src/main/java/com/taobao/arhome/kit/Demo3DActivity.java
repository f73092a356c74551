/*
 * Shows one 3D model in the layout's ARHomeModelView, from a model file and a texture image at
 * remote URLs, and passes the activity's resume, pause and destroy on to that view.
 */
package com.taobao.arhome.kit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.taobao.arhome.kit.component.ARHomeModelView;

public class Demo3DActivity extends AppCompatActivity {

    private ARHomeModelView modelView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d_demo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is looked up here rather than in onCreate, so onPause and onDestroy depend on
        // onResume having run first to set the field.
        modelView = (ARHomeModelView) findViewById(R.id.model_view);
        modelView.onResume();
        modelView.setBackgroundColor(Color.parseColor("#D6D0C4"));
        // Judging by the extensions, the first URL is the geometry file and the second is its
        // texture image.
        modelView.loadModel("https://products.example/i/a0264a8b-5fd3-4eba-a352-97d86d3a4afe/model.obj", "https://products.example/i/a0264a8b-5fd3-4eba-a352-97d86d3a4afe/model.png");
    }

    @Override
    protected void onPause() {
        super.onPause();
        modelView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        modelView.onDestroy();
    }
}
