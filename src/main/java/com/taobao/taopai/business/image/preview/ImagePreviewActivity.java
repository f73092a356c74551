package com.taobao.taopai.business.image.preview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;

/**
 * The gallery's preview page: the preview fragment over the page's extras; Back goes back to the
 * gallery with the checked and edited pictures.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private ImagePreviewFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (ImagePreviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = ImagePreviewFragment.newInstance(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        fragment.onBackPressed();
    }
}
