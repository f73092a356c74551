/*
 * Hosts the video editing screen: it loads the session's project, builds a compositor preview on a
 * SurfaceView, and fills the edit area either with a tab pager of feature fragments or, in
 * preview-editor mode, with a strip of video tags. Setup always runs in the order initDataOrQuit,
 * initView, initEditArea, either from init when permissions are already granted or later from
 * onRequestPermissionsResult. The EditorViewModel reports playback changes through a property
 * callback that updates the play button and the tag indicator. Lifecycle callbacks drive the
 * compositor, and the next button routes the project plus a result bundle to the merge page or a
 * post-edit page.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.edit.CutHost;
import com.taobao.taopai.business.edit.EditFeatureHelper;
import com.taobao.taopai.business.edit.EditPagerAdapter;
import com.taobao.taopai.business.edit.EditorViewModel;
import com.taobao.taopai.business.edit.TPEditFeatureBaseFragment;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.PlayIndicatorView;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.ActivityCallback;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.PermissionHelper2;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.VideoInfoUtil;
import com.taobao.taopai.business.ut.UtTracker5;
import com.taobao.taopai.business.view.NoGestureViewPager;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.api.session.SessionUsage;

import app.support.FilterPanel;
import app.support.LayoutHelper;
import app.support.Logger5;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public class TPEditVideoActivity extends BaseActivity
        implements ObjectLocator<Void>,
        CutHost,
        ActivityCallback,
        Provider<EditorViewModel>,
        FilterPanel.OnFilterChangedListener {

    private static final String TAG = "taopai-TPEditVideoActivity";
    /**
     * Request code for the exit confirmation dialog; onActivityResult matches it and hands the
     * result to onConfirmExit.
     */
    private static final int REQUEST_CODE_CONFIRM_EXIT = 1;

    /**
     * Built in init and handed out by locate when ActivityComponent is requested.
     */
    private ActivityComponent component;
    /**
     * Created in init before the project loads, because initDataOrQuit loads the project through
     * it; also returned by get and locate.
     */
    private EditorViewModel model;

    // Data
    private int defaultTabIndex;
    /**
     * Feature names for the tabs, in tab order; stays null in preview-editor mode, so
     * getDefaultTabDesc then returns null.
     */
    ArrayList<String> featureList;

    // View
    private View btnPlay;
    private View btnBack;
    private View btnGoNext;
    private EditPagerAdapter fragmentPagerAdapter;
    /**
     * Overlay placed over the preview and sized to the same aspect as the surface, so anything
     * drawn in it lines up with the video frame.
     */
    private FrameLayout flPreviewExtraContaner;

    //Tixel
    private UsabilityTracker mTixelMission;
    /**
     * Stays null until initView runs, which is why the lifecycle methods check it; with
     * permissions pending, onStart and onResume can run before it exists.
     */
    private MediaCompositor compositingPlayer;
    private SurfaceView surfaceView;

    /**
     * Set only by handlePreviewTags when the project has tags; updateTemplatePreView does nothing
     * while it is null.
     */
    private PlayIndicatorView playIndicatorView;

    /**
     * Registered on the model in init; any property id other than the two handled here is ignored.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(final Observable model, final int propertyId) {
            // 4: playback position, 5: playback state
            switch (propertyId) {
                case 4:
                    onTimeChanged();
                    break;

                case 5:
                    onStateChanged();
                default:

            }
        }
    };

    /**
     * Returns false after finishing the activity when the project cannot be loaded, so callers
     * skip view setup that reads the project's size and tracks.
     */
    private boolean initDataOrQuit() {
        model.loadProject();
        if (session.isProjectMissing()) {
            TPUTUtil.EditPage.onProjectLoadFailed();
            ToastUtil.show(this, this.getResources().getString(R.string.project_not_found));
            finish();
            return false;
        }

        return true;
    }

    public Project getProject() {
        return this.session.getProject();
    }

    @Override
    protected void init() {
        Logger5.error(TAG, "init");

        // The session is marked as a video-edit session before the usability tracker and component
        // are created from it.
        this.session.setSubMission(SubMission.VIDEOEDIT);
        this.session.setUsage(SessionUsage.VIDEO_EDIT);
        mTixelMission = bootstrap.createUsabilityTracker(session);

        component = ActivityComponentBuilder.newBuilder()
                .activity(this)
                .params(mTaopaiParams)
                .session(session)
                .build();

        model = new EditorViewModel(bootstrap, session);
        model.addOnPropertyChangedCallback(onPropertyChanged);

        ActionBar actionBar = getActionBar();
        if (null != actionBar)
            actionBar.hide();

        // Without permissions the setup is deferred; onRequestPermissionsResult repeats the same
        // three steps once they are granted.
        if (PermissionHelper2.checkPermissions(this)) {
            if (!initDataOrQuit())
                return;

            initView();
            initEditArea();
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        Project project = session.getProject();
        // A project that already holds video is accepted as is; only an empty project falls back
        // to the elements parameter.
        if (!ProjectUtil.hasNoVideo(project))
            return true;

        // A null or empty elements string leaves no source to fill the empty project, so the
        // params are rejected.
        if (mTaopaiParams.elements == null || mTaopaiParams.elements.equals(""))
            return false;
        else {
            List<Elements> elementList = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
            if (elementList == null || elementList.isEmpty())
                return false;
            // Only the first element is used; for a 1280x720 clip its size becomes the project
            // output size and its path is added as a video track at time 0.
            VideoInfo videoInfo = VideoInfoUtil.getVideoInfo(elementList.get(0).getFileUrl());
            if (videoInfo != null) {
                ProjectUtil.setOutputSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectUtil.setAspectRatio(project, videoInfo.getRatioType());
                ProjectUtil.addVideoTrack(project, videoInfo.getPath(), 0.0F);
                return true;
            }
        }

        // Reached when the first element's file cannot be probed for video info.
        return false;
    }

    /**
     * Shared by the back button and the hardware back key; in direct-to-edit mode the user must
     * confirm through a non-cancelable dialog, otherwise the activity closes at once.
     */
    private void onProcessFinished() {
        if (mTaopaiParams.isDirectToEdit()) {
            FragmentManager fm = getSupportFragmentManager();
            AlertDialogFragment dialogFragment = (AlertDialogFragment) new AlertDialogFragment.Builder()
                    .setTitle(R.string.tp_record_give_up)
                    .setMessage(R.string.tp_record_give_up_message)
                    .setPositiveButton(R.string.tp_record_confirm)
                    .setCancelable(false)
                    .setType(1)
                    .build(TPEditVideoActivity.this, REQUEST_CODE_CONFIRM_EXIT);
            dialogFragment.showAllowingStateLoss(fm, null);
        } else {
            finish();
        }
    }

    /**
     * Only RESULT_OK from the dialog closes the screen; any other result keeps the user editing.
     */
    private void onConfirmExit(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The compositor is prepared here and finished in onStop, so each start and stop pair
        // brackets its use.
        if (null != compositingPlayer)
            compositingPlayer.prepare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger5.error(TAG, "onResume");

        UtTracker5.TRACKER.onActivityResume(this, mTaopaiParams);

        if (null != compositingPlayer)
            compositingPlayer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger5.error(TAG, "onPause");

        if (null != compositingPlayer)
            compositingPlayer.pause();

        UtTracker5.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        // The compositor is finished before super.onStop runs.
        if (null != compositingPlayer)
            compositingPlayer.finish();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger5.error(TAG, "onDestroy");

        // close is the last call made on the compositor.
        if (null != compositingPlayer)
            compositingPlayer.close();

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the project's width and height, so it must run only after initDataOrQuit succeeds.
     */
    protected void initView() {
        // 强制全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Logger5.error(TAG, "initView begin");
        setContentView(R.layout.activity_tp_edit);

        btnPlay = findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (compositingPlayer != null) {
                    final boolean playing = compositingPlayer.isPrepared();
                    compositingPlayer.setLooping(!playing);
                }
            }
        });

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProcessFinished();
            }
        });

        btnGoNext = findViewById(R.id.btn_next);
        btnGoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.saveListeners();
                goNext();
            }
        });

        flPreviewExtraContaner = (FrameLayout) findViewById(R.id.fl_preview_extra_layout);
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        ConstraintLayout previewLayout = (ConstraintLayout) findViewById(R.id.preview_layout);
        Project project = session.getProject();
        // Both views are fitted to the project aspect; a 720x1280 project lays out both the
        // surface and the overlay at 9:16.
        LayoutHelper.fitAspect(surfaceView, project.getWidth(), project.getHeight());
        LayoutHelper.fitAspect(flPreviewExtraContaner, project.getWidth(), project.getHeight());
        // Fixing the buffer size keeps the rendered frame at project resolution regardless of the
        // view's laid-out size.
        surfaceView.getHolder().setFixedSize(project.getWidth(), project.getHeight());
        // The surface stays hidden until the preview layout reports a layout change, then is shown
        // in a posted task after that pass; the listener stays registered, so every later layout
        // change posts it again.
        surfaceView.setVisibility(View.GONE);
        previewLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> previewLayout.post(() -> surfaceView.setVisibility(View.VISIBLE)));

        // The compositor draws into the surface holder; after it is configured with a track
        // selection and the project, it is bound to the model, whose property changes reach
        // onPropertyChanged.
        compositingPlayer = bootstrap.createCompositor(session, surfaceView.getHolder());
        compositingPlayer.selectTrack(-196609);
        compositingPlayer.setProject(project);
        model.bindPlayer(compositingPlayer);

        // The play button starts inactive; onStateChanged sets it from isPlaying afterwards.
        btnPlay.setActivated(false);
    }

    /**
     * With no tags the method returns before touching any view, so the edit container and tag
     * strip keep their layout state; otherwise selecting a tag seeks to that tag's start time.
     */
    private void handlePreviewTags() {
        Project project = session.getProject();
        ArrayList<VideoTagInfo> tags = ProjectUtil.getVideoTags(project);
        if (tags == null || tags.size() == 0)
            return;

        findViewById(R.id.fl_edit_container).setVisibility(View.VISIBLE);
        LinearLayout llPreviewTags = (LinearLayout) findViewById(R.id.ll_preview_tags);
        playIndicatorView = (PlayIndicatorView) findViewById(R.id.play_indicator_view);
        llPreviewTags.setVisibility(View.VISIBLE);

        playIndicatorView.fillContainer(tags);
        playIndicatorView.setTagSelectedListener(index -> {
            int startTime = tags.get(index).startTime;
            compositingPlayer.seekTo2(startTime);
        });
    }

    /**
     * Picks the first tag whose half-open range start to end contains the position; with tags 0 to
     * 3000 and 3000 to 6000, position 3000 selects index 1, and a position outside every tag
     * leaves the indicator unchanged.
     */
    private void updateTemplatePreView(int currentPosition) {
        if (playIndicatorView != null) {
            Project project = session.getProject();
            ArrayList<VideoTagInfo> tags = ProjectUtil.getVideoTags(project);
            if (tags == null || tags.size() == 0)
                return;

            for (int i = 0; i < tags.size(); i++) {
                VideoTagInfo tagInfo = tags.get(i);
                if (currentPosition >= tagInfo.startTime && currentPosition < tagInfo.endTime) {
                    playIndicatorView.updateIndicator(i);
                    break;
                }
            }
        }
    }

    public int getDefaultTabIndex() {
        return defaultTabIndex;
    }

    /**
     * Returns null when the feature list was never built or the default index is past its end.
     */
    public String getDefaultTabDesc() {
        if (null != featureList
                && featureList.size() > defaultTabIndex) {
            return featureList.get(defaultTabIndex);
        }
        return null;
    }

    /**
     * Preview-editor mode shows the tag strip instead of the tabs and returns early, so
     * featureList and the adapter stay unset.
     */
    private void initEditArea() {
        if (mTaopaiParams.isPreviewEditorMode()) {
            handlePreviewTags();
            return;
        }

        findViewById(R.id.fl_edit_container).setVisibility(View.VISIBLE);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        NoGestureViewPager viewPager = (NoGestureViewPager) findViewById(R.id.editcontainer);

        EditFeatureHelper edh = new EditFeatureHelper();
        featureList = edh.getEditFeatures(mTaopaiParams);
        // A locked template drops the music feature before the default tab index is computed, so
        // the index is looked up in the reduced list.
        if (ProjectUtil.isTemplateLocked(session.getProject())) {
            featureList.remove("music");
        }
        defaultTabIndex = edh.indexOfFeature(featureList, mTaopaiParams.get("to_edit_type"));

        fragmentPagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        fragmentPagerAdapter.setFirstInIndex(defaultTabIndex);
        for (String feature : featureList) {
            TPEditFeatureBaseFragment fragment = edh.createFeatureFragment(this, feature);
            // Features with no fragment are logged and skipped, but they stay in featureList.
            if (null == fragment) {
                Logger5.error(TAG, "unsupported feature: " + feature);
                continue;
            }

            String title = edh.getFeatureTitle(this, feature);
            fragmentPagerAdapter.addFragment(fragment, title);
        }

        // The offscreen limit equals the feature count, so every tab's fragment is kept alive
        // while switching pages.
        viewPager.setOffscreenPageLimit(featureList.size());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setCurrentItem(defaultTabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The filter tab is recognised by comparing the page title with the filter string
                // resource, not by position.
                if (fragmentPagerAdapter.getPageTitle(position)
                        .equals(getResources().getString(R.string.tp_feature_filter))) {
                    TPUTUtil.EditPage.onFilterTabShown();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // The listener is attached after setCurrentItem, so the initial page never triggers
        // onPageSelected; this check reports the filter tab when it is the first page shown.
        if (fragmentPagerAdapter.getPageTitle(defaultTabIndex)
                .equals(getResources().getString(R.string.tp_feature_filter))) {
            TPUTUtil.EditPage.onFilterTabShown();
        }
    }
    
    /**
     * Direct-to-edit mode opens the merge route with the result bundle, session state and entry
     * params; otherwise the same data goes to the post-edit URL, opened for results with clear-top
     * and single-top flags.
     */
    private void gotoMergeActivity() {
        Project project = session.getProject();

        if (mTaopaiParams.isDirectToEdit()) {
            Bundle bundle = createResult();
            this.session.writeTo(bundle);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            BizRouterManager.getInstance(this).open(RouteUrls.MERGE, bundle);
        } else {
            String pendingUrl = mTaopaiParams.getPostEditActivityUrl();
            Bundle resultIntent = createResult();
            Intent intent = new Intent();
            if (resultIntent != null)
                intent.putExtras(resultIntent);
            this.session.writeTo(resultIntent);
            resultIntent.putSerializable("taopai_enter_param", mTaopaiParams);
            int[] intentFlag = new int[]{ Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP };
            BizRouterManager.getInstance(this).openForResults(pendingUrl, resultIntent, intentFlag);
        }

        // The edit-next event is tracked after either route has been opened.
        TPUTUtil.trackEditNext(project, mTaopaiParams);
    }

    /**
     * Music mode is checked first, so in music mode only the music goes in; outside music and
     * filter modes the bundle is empty.
     */
    @Override
    protected Bundle createResult() {
        Project projectTrack = session.getProject();
        final Bundle resultData = new Bundle();

        if (mTaopaiParams.isMusicEditorMode()) {
            resultData.putSerializable("qn_template_music", ProjectUtil.getMusic(projectTrack));
        } else if (mTaopaiParams.isFilterEditorMode()) {
            resultData.putSerializable("qn_template_filter", ProjectUtil.getFilterIndex(projectTrack));
        }

        return resultData;
    }

    /**
     * Overrides the base activity's normal-next step with the merge routing.
     */
    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }

    /**
     * Consuming the back key stops the default finish, so exit always goes through
     * onProcessFinished; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onProcessFinished();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A grant runs the same setup as init; a denial closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper2.handleResult(this, requestCode, permissions, grantResults)) {
            if (!initDataOrQuit())
                return;

            initView();
            initEditArea();
        } else {
            finish();
        }
    }

    @Override
    public void filterChanged(FilterRes1 filterRes, int filterDefaultIndex) {
        Project project = session.getProject();
        // The default index is written onto the filter resource before the resource is stored in
        // the project, and setContent is then called on the compositor.
        filterRes.filterIndex = filterDefaultIndex;
        ProjectUtil.setFilter(project, filterRes);
        compositingPlayer.setContent(1);
    }

    public void changed(int type) {

    }

    /**
     * Gives callers the preview overlay that matches the video frame for placing text.
     */
    @Override
    public FrameLayout getTextEditorLayer() {
        return flPreviewExtraContaner;
    }

    /**
     * If cutting left the project with no video, the user sees a toast asking them to record again
     * and the screen closes; otherwise the compositor, the model and the clip action on the
     * usability tracker are updated.
     */
    @Override
    public void onCutFinish() {
        Project project = session.getProject();
        if (ProjectUtil.hasNoVideo(project)) {
            ToastUtil.show(this, "无视频可编辑，请重拍！");
            finish();
            return;
        }

        if (null != compositingPlayer)
            compositingPlayer.setContent(512);

        this.model.notifyVideoCut();
        mTixelMission.endAction("clip");
    }

    /**
     * Does nothing until initView has created the compositor.
     */
    private void onTimeChanged() {
        if (null == compositingPlayer)
            return;

        updateTemplatePreView(compositingPlayer.getVideoHeight());
    }

    /**
     * The play button's activated state mirrors whether the compositor is playing.
     */
    private void onStateChanged() {
        if (null == compositingPlayer)
            return;

        final boolean playing = compositingPlayer.isPlaying();
        btnPlay.setActivated(playing);
    }

    /**
     * Returns the same model instance on every call.
     */
    @Override
    public EditorViewModel get() {
        return this.model;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exit confirmation result is handled; all other request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_EXIT: {
                onConfirmExit(resultCode);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public <T> T locate(Void ticket, Class<T> type) {
        if (ActivityComponent.class == type) {
            return type.cast(component);
        }
        if (EditorViewModel.class == type) {
            return type.cast(model);
        }
        return null;
    }

}
