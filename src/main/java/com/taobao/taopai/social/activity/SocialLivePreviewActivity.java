/*
 * Full-screen preview of a recorded clip. onCreate builds an edit session from the launching
 * intent, binds a compositor to the surface view and loads the project with the given video as its
 * track. The lifecycle callbacks then drive that compositor: prepare on start, pause on pause,
 * finish on stop and close on destroy. Closing just finishes; the delete button returns RESULT_OK
 * with the launching intent so the caller can act on it.
 */
package com.taobao.taopai.social.activity;

import android.content.Intent;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.PreviewController;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SessionParams;
import com.taobao.taopai.business.ut.UtTracker4;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.dom.v1.VideoTrack;

import app.support.IntentUtils;

public class SocialLivePreviewActivity extends AppCompatActivity {

    public static final String KEY_VIDEO_PATH = "VIDEO_PATH";

    public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";

    public static final String KEY_MUSIC_SEEK_TO = "MUSIC_SEEK_TO";

    private SessionBootstrap session;

    private EditSession editSession;

    private MediaCompositor player;

    private SurfaceView previewView;

    private PreviewController previewController;

    private TaopaiParams params;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these run ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        session = SessionFactory.createSession(this, savedInstanceState);
        session.setParams(new SessionParams(new TaopaiParams()));

        editSession = session.createEditSession();
        editSession.readFrom(getIntent());

        setContentView(R.layout.activity_social_preview_live);

        final View container = findViewById(R.id.preview_container);
        previewController = new PreviewController(container);

        previewView = findViewById(R.id.stage2_live);

        player = session.createCompositor(editSession, previewView.getHolder());
        player.selectTrack(-131073);
        // The extra is read as a long and narrowed to int; it is divided by 1000 below, e.g. 2500
        // becomes 2.5.
        int musicSeekTo = (int)getIntent().getLongExtra(KEY_MUSIC_SEEK_TO, 0);

        // The delete button shows unless the caller passes NEED_DELETE as false.
        final boolean needDelete = getIntent().getBooleanExtra("NEED_DELETE", true);
        final View delete = findViewById(R.id.delete_layout);
        delete.setVisibility(needDelete ? View.VISIBLE : View.GONE);

        // With no project the activity finishes before any track is set; the compositor already
        // exists, so onDestroy can still close it.
        if (editSession.isProjectMissing()) {
            finish();
            return;
        }

        Project project = editSession.getProject();
        final float aspectRatio = ProjectUtil.getAspectRatio(project);
        // params is used only by the usage tracker in onResume.
        params = IntentUtils.getSerializableExtra(getIntent(), "taopai_enter_param", TaopaiParams.class);
        previewController.setAspectRatio(aspectRatio);

        // The video path comes from the intent, and the music offset is passed on in seconds.
        VideoTrack videoTrack = ProjectUtil.createVideoTrack(project, getIntent().getStringExtra(KEY_VIDEO_PATH), musicSeekTo / 1000f);

        player.setProjectTrack(project, videoTrack);

        findViewById(R.id.preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TPUTUtil.trackDeleteClick();
                // The launching intent itself is the result, so the caller gets back the extras it
                // sent.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        player.prepare();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UtTracker4.TRACKER.onActivityResume(this, params);
        // Resume only cancels on the compositor; playback itself is not started here.
        player.cancel();
    }

    @Override
    protected void onPause() {
        player.pause();

        UtTracker4.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        player.finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The compositor is closed before the edit session it was built from.
        super.onDestroy();
        player.close();
        editSession.close();
    }

    /** The clip ends (ms) the preview hands back to the record page, null when it names none. */
    public static int[] getSplitPoints(Intent data) {
        return data.getIntArrayExtra("split_points");
    }
}
