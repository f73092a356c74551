/*
 * Runs the video preview page. It builds an edit page controller and a publish model around the
 * shared session and params, passes lifecycle and orientation events to the controller, and routes
 * to cover selection, the edit page or the merge step. isParamsAvailable can fill an empty project
 * from the first element's video file. Extras read in init feed the report sent once editing is
 * done. A new intent coming back from editing replaces the params and session state and sets
 * mIsFromEdit, so the extra params are kept on the next merge.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.ut.UsageTracker;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.VideoInfoUtil;
import com.taobao.taopai.business.videomerge.VideoMergeHelper;
import com.taobao.taopai.business.videomerge.VideoMergeService;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;

import app.support.EditPageController;
import app.support.InfoReporter;
import app.support.PublishViewModel;
import app.support.RecordingTracker;

public class SocialVideoPreviewActivityRefactor extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {

    /**
     * startSelectCoverIntent and onActivityResult share this request code, and they must match for
     * a chosen cover to be applied.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 111;

    /**
     * Built in init and handed out only through locate, so it is null until init has run.
     */
    private ActivityComponent component;
    private EditPageController mContainer;
    private PublishViewModel model;

    /**
     * These three values come from intent extras in init, defaulting to 0 or null when absent, and
     * are passed unchanged to reportEditingDone.
     */
    private int mSegmentCount;
    private String mPasterId;
    private int mLevel;
    /**
     * 是否是从编辑页回来的
     */
    private boolean mIsFromEdit = false;


    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);

        // The bundle is emptied, so any code that reads it later sees no restored state and the
        // page is rebuilt from the intent and session.
        if (null != savedInstanceState) {
            savedInstanceState.clear();
        }
    }

    @Override
    protected void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        mSegmentCount = intent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = intent.getStringExtra("PASTER_ID");
        mLevel = intent.getIntExtra("SPEED_LEVEL", 0);

        // Built from the session and params as they are at init, and this instance is the one
        // locate returns.
        component = ActivityComponentBuilder.newBuilder()
            .session(session)
            .params(mTaopaiParams)
            .activity(this)
            .build();
        DataService service = DataService.newInstance(this);
        model = new PublishViewModel(this, mTaopaiParams, service);
        session.setUsage(SessionUsage.VIDEO_PREVIEW);

        // The controller's cover and publish callbacks use the same routes as the click handlers
        // below, plus their own tracking calls.
        mContainer = new EditPageController(this, getSupportFragmentManager(), session,
            mTaopaiParams, bootstrap, new EditPageController.EditListener() {
            @Override
            public void onSelectCover() {
                startSelectCoverIntent();
                TPUTUtil.Preview.trackSelectCover(mTaopaiParams);
            }

            @Override
            public void onPublish() {
                gotoMergeActivity();
                TPUTUtil.Preview.trackPublish(mTaopaiParams, session.getProject());
            }
        });
        setContentView(mContainer.getView());
        // The controller is set up only after its view is attached. The current orientation is
        // then pushed once, because onConfigurationChanged reports only later changes.
        mContainer.setup();
        mContainer.onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // A project that already has content is accepted as it is, without parsing any elements.
        if (!ProjectUtil.isEmpty(session.getProject())) {
            return true;
        }
        // With no elements JSON there is no video to build a project from, so the params are
        // rejected.
        if (mTaopaiParams.elements == null || mTaopaiParams.elements.equals("")) {
            return false;
        }

        // Only the first parsed element is used, and any further elements are ignored.
        Elements element = JSONObject.parseArray(mTaopaiParams.elements, Elements.class).get(0);
        String url = element.getFileUrl();
        VideoInfo videoInfo = VideoInfoUtil.getVideoInfo(url);
        // A file whose video info can't be read makes the params unavailable.
        if (videoInfo == null) {
            return false;
        }
        Project project = session.getProject();
        // The project is reset and then sized from the video. It gets a single video track
        // starting at 0, and the document duration is set to that track's out point.
        ProjectUtil.reset(project);
        ProjectUtil.setOutputSize(project, videoInfo.getWidth(), videoInfo.getHeight());
        ProjectUtil.setAspectRatio(project, videoInfo.getRatioType());
        VideoTrack videoTrack = ProjectUtil.addVideoTrack(project, videoInfo.getPath(), 0.0F);
        project.getDocument().setDuration(videoTrack.getOutPoint());
        return true;
    }

    @Override
    protected Bundle createResult() {
        return new SessionBundle.SessionBuilder()
            .setParams(mTaopaiParams)
            .setSession(session)
            .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case ACTION_REQUEST_CODE_SELECT_COVER:
            String coverPath = data.getStringExtra("coverPath");
            // The path is used only if it is non-empty and names a readable file. It is stored in
            // both the model and the params, so it travels with the params to later pages.
            if (!TextUtils.isEmpty(coverPath) && new File(coverPath).canRead()) {
                model.setCoverImagePath(coverPath);//设置封面
                mTaopaiParams.coverImagePath = coverPath;
            }
            break;
        }
    }

    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }

    protected void gotoMergeActivity() {
        // Extra params are cleared only on a first pass. After onNewIntent they are kept for the
        // merge.
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }

        InfoReporter.getInstance().sendVideoInfo(this);
        Bundle bundle = new Bundle();
        session.writeTo(bundle);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        // With rendering enabled, the merge route always opens. With rendering disabled, it opens
        // only when the router can't open the bundle with an empty tag. For example, isRender
        // false and canOpenWithTag true gives isAsyncRenderError false, and the route is skipped.
        boolean isRender = DeviceUtil.isRenderEnabled();
        boolean isAsyncRenderError = true;
        if (!isRender) {
            isAsyncRenderError = !BizRouterManager.getInstance(this).canOpenWithTag(bundle, "");
        }
        if (isAsyncRenderError || isRender) {
            BizRouterManager.getInstance(this).open(RouteUrls.MERGE, bundle);
        }
        // An async merge also starts the merge service with its own serialized copy of the session
        // and params, whether or not the route above was opened.
        if (mTaopaiParams.isAsyncMerge()) {
            Intent intent = new Intent(this, VideoMergeService.class);
            Bundle bundle1 = new Bundle();
            session.writeTo(bundle1);
            intent.putExtras(bundle1);
            intent.putExtra("taopai_enter_param", mTaopaiParams);
            startService(intent);
        }
        // The editing-done report is sent on every call, using the values read from the launch
        // intent.
        VideoMergeHelper.reportEditingDone(session.getProject(), mTaopaiParams, mLevel, mPasterId, mSegmentCount);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // mContainer is assigned only in init, so each lifecycle forward checks it for null first.
        if (null != mContainer) {
            mContainer.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (null != mContainer) {
            mContainer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UsageTracker.TRACKER.onActivityPause(this);
        if (null != mContainer) {
            mContainer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != mContainer) {
            mContainer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mContainer) {
            mContainer.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each edit tab writes its "to_edit_type" into the params before gotoEditPage, which then
        // passes the tab choice on to the edit page.
        if (id == R.id.tp_iv_back) {
            finish();
        } else if (id == R.id.tp_preview_tab_edit_cut) {
            //剪辑
            RecordingTracker.trackCut(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "cut");
            gotoEditPage();
        } else if (id == R.id.tp_preview_tab_edit_filter) {
            //滤镜
            RecordingTracker.trackPreviewFilter(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "filter");
            gotoEditPage();
        } else if (id == R.id.tp_preview_tab_edit_music) {
            //音乐
            RecordingTracker.trackPreviewMusic(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "music");
            gotoEditPage();
        } else if (id == R.id.tp_preview_tab_edit_duang) {
            //特效
            RecordingTracker.trackDuang(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "effect");
            gotoEditPage();
        } else if (id == R.id.tp_cancel_btn) {
            //发表
            gotoMergeActivity();
        } else if (id == R.id.tp_iv_select_cover) {
            startSelectCoverIntent();
            RecordingTracker.trackCover(mTaopaiParams);
        }

    }

    /**
     * Only the session is written for cover selection. The chosen path comes back through
     * onActivityResult under ACTION_REQUEST_CODE_SELECT_COVER.
     */
    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        session.writeTo(bundle);
        BizRouterManager.getInstance(this).openForResult(RouteUrls.SELECT_COVER, bundle, ACTION_REQUEST_CODE_SELECT_COVER);
    }

    private void gotoEditPage() {
        Bundle bundle = new Bundle();
        session.writeTo(bundle);
        // The params are sent along with the session, so the "to_edit_type" set in onClick reaches
        // the edit page.
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        BizRouterManager.getInstance(this).open(RouteUrls.EDIT, bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Arriving here marks a return from editing, which makes gotoMergeActivity keep the extra
        // params.
        mIsFromEdit = true;
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        // The model is given the new params object so it and the activity hold the same instance,
        // and the session state is then reloaded from the same intent.
        model.setParams(mTaopaiParams);
        session.readFrom(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Later orientation changes go to the controller, the same way init sends the initial
        // orientation.
        mContainer.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public <T> T locate(Void otag, Class<T> type) {
        // Only ActivityComponent lookups are answered, and the tag is ignored. Every other type
        // gets null.
        if (ActivityComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }

}
