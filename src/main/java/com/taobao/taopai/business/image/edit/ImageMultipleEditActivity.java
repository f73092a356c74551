/*
 * Sets up an image-editing session, checks and normalizes the launch parameters, and then hosts an
 * ImageMultipleEditFragment full screen. onCreate first builds the bootstrap and edit session. It
 * then calls isParamsAvailable, which rewrites the intent extras "pissaro_taopai_param" and
 * "PREVIEW_CHECKED" before the params are read and the fragment is created from those extras. Key
 * presses and resume are forwarded to the fragment, and the session is closed on destroy.
 * Collaborators that use this activity as an ObjectLocator get the shared session, bootstrap and
 * beauty-filter component through locate.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.BeautyFilterComponent;
import com.taobao.taopai.business.BeautyFilterComponentImpl;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftDocumentBuilder;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.UtTracker2;
import com.taobao.taopai.business.util.CutoutUtils;
import com.taobao.taopai.business.util.WindowInsetsHelper;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageEditorLauncher;
import app.support.IntentUtils;
import app.support.Logger5;

public class ImageMultipleEditActivity extends AppCompatActivity implements ObjectLocator<Activity> {

    /**
     * Stays null when the launch params are rejected, which is why onKeyDown and onResume check it
     * first.
     */
    private ImageMultipleEditFragment mFragment;

    private SessionBootstrap bootstrap;

    private EditSession session;

    private TaopaiParams taopaiParams;

    private BeautyFilterComponent component;

    private DraftDocumentBuilder mDraftHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger5.error("Taopai","ImageMultipleEditActivity");
        // The bootstrap and session are created before the early finish() below, so onDestroy
        // always has a session to close.
        bootstrap = SessionFactory.createSession(this, savedInstanceState);
        session = bootstrap.createEditSession();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsage(SessionUsage.IMAGE_EDIT);

        // When the insets report a display cutout, except on one manufacturer, this sets the
        // static TagEditFragment.isCutOut flag. This code only ever sets the flag to true and
        // never clears it.
        WindowInsetsHelper.setOnApplyWindowInsetsListener(
            getWindow().getDecorView(),
            (view, windowInsetsCompat) -> {
                if (CutoutUtils.hasCutout(
                    ImageMultipleEditActivity.this.getApplicationContext(),
                    windowInsetsCompat.getDisplayCutout()) && !Build.MANUFACTURER
                    .equals("HUAWEI")) {
                    TagEditFragment.isCutOut = true;
                }
                return windowInsetsCompat;
            });

        // This theme is applied before super.onCreate and is later replaced by the theme carried
        // in the params.
        setTheme(2131821126);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // isParamsAvailable also writes the params and image list into the intent, so it must run
        // before the extras are read below and before the fragment is built.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        taopaiParams = IntentUtils
            .getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);
        // The component is built against the same session and is handed out by locate.
        component = BeautyFilterComponentImpl.builder()
            .setActivity(this)
            .setParams(taopaiParams)
            .setSession(session)
            .build();
        Logger5.error("Taopai","taopai params: "+ JSON.toJSONString(taopaiParams));

        setTheme(taopaiParams.theme);

        // The fragment receives every intent extra, including the PREVIEW_CHECKED image list added
        // by isParamsAvailable.
        mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager()
            .beginTransaction()
            .add(android.R.id.content, mFragment)
            .commitAllowingStateLoss();
        // A draft builder over the session's project exists only when draft auto-save is on;
        // otherwise the fragment never receives one.
        if (taopaiParams.isOpenDraftAutoSave()) {
            mDraftHelper = new DraftDocumentBuilder(session.getProject());
            mFragment.setDraftHelper(mDraftHelper);
        }

        UTAnalytics.getInstance()
            .getDefaultTracker()
            .send(new UTHitBuilders.UTCustomHitBuilder("imageedit-old").setEventPage("taopai")
                .build());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null) {
            return mFragment.onKeyDownChild(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tracker's onEnter here is paired with onLeave in onPause.
        UtTracker2.TRACKER.onEnter(this, taopaiParams);
        if (mFragment != null) {
            mFragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        UtTracker2.TRACKER.onLeave(this);
        super.onPause();
    }

    /**
     * Has two paths, chosen by whether the activity's intent already carries serialized params.
     * Without them, the params are parsed from the intent data and must contain a non-empty
     * elements JSON array, or the method returns false. With them, the method always returns true,
     * even when elements is empty.
     */
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            TaopaiParams taopaiParams = TaopaiParams.from(intent.getData());
            if (taopaiParams == null) {
                return false;
            } else {
                List<MediaImage> images = new ArrayList<>();
                // A null or empty elements string rejects the launch in this branch only.
                if (taopaiParams.elements == null || taopaiParams.elements.equals("")) {
                    return false;
                }

                List<Elements> elements = JSONObject
                    .parseArray(taopaiParams.elements, Elements.class);
                for (Elements element : elements) {
                    MediaImage mediaImage = new MediaImage();
                    String fileUrl = element.getFileUrl();
                    // The CDN URL is a fallback for an empty file URL, so an element with fileUrl
                    // "" and cdnUrl "x" gets the path "x". Images from this path are marked
                    // non-local.
                    if (TextUtils.isEmpty(fileUrl)) {
                        fileUrl = element.getCdnUrl();
                    }
                    mediaImage.setPath(fileUrl);
                    mediaImage.setLocal(false);
                    mediaImage.setDraftId(element.getDraftId());
                    images.add(mediaImage);
                }
                ImageEditorLauncher.launch(taopaiParams, 0);
                // Writing the params back means a later call takes the serialized-params branch
                // instead of parsing the intent data again.
                getIntent().putExtra("pissaro_taopai_param", taopaiParams);
                getIntent()
                    .putParcelableArrayListExtra("PREVIEW_CHECKED",
                        (ArrayList<? extends Parcelable>) images);
                return true;
            }
        } else {
            TaopaiParams taopaiParams = (TaopaiParams) getIntent()
                .getSerializableExtra("pissaro_taopai_param");
            // When elements is empty, any PREVIEW_CHECKED extra already present is left as it was.
            // This path uses only fileUrl, with no CDN fallback, and does not set the local flag.
            if (taopaiParams.elements != null && !taopaiParams.elements.equals("")) {

                List<MediaImage> images = new ArrayList<>();

                List<Elements> elements = JSONObject
                    .parseArray(taopaiParams.elements, Elements.class);
                for (Elements element : elements) {
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath(element.getFileUrl());
                    mediaImage.setDraftId(element.getDraftId());

                    images.add(mediaImage);
                }
                getIntent()
                    .putParcelableArrayListExtra("PREVIEW_CHECKED",
                        (ArrayList<? extends Parcelable>) images);
            }
            return true;
        }
    }

    @Override
    public <T> T locate(Activity activity, Class<T> locatableType) {
        if (EditSession.class == locatableType) {
            return locatableType.cast(session);
        } else if (SessionBootstrap.class == locatableType) {
            return locatableType.cast(bootstrap);
        } else if (BeautyFilterComponent.class == locatableType) {
            return locatableType.cast(component);
        }
        return null;
    }
}
