/*
 * Lets the user choose a time range and a crop window from a local video, exports the result as
 * clips into the session's project, then opens the next page. Video info comes from the intent or
 * from an async loader. Playback and the seek line start once both the info and the TextureView
 * surface exist, whichever arrives last. The preview TextureView sits inside nested vertical and
 * horizontal scroll views: applyAspectRatio sizes the scroll viewport, fitPreviewToVideo sizes the
 * texture to cover it, and pinch and scroll choose the visible part. On clip, the viewport offset
 * and the seek line range become one ClipSpec per video, the exporter runs asynchronously, and on
 * success the outputs go into the project and the post-recording page opens with the session in a
 * bundle.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.UtHelper;
import com.taobao.taopai.business.util.PermissionHelper2;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewProvider;
import com.taobao.taopai.business.util.ViewProviderFactory;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.support.VideoRatio;
import app.support.InfoReporter;
import app.support.Logger5;
import app.support.ErrorMessageHelper;
import app.support.MathUtils2;
import app.support.VideoImportReporter;
import app.support.MediaFileHelper;
import app.support.FrameSequence;
import app.support.ClipSpec;
import app.support.ClipResult;
import app.support.ClipExporter2;
import io.reactivex.functions.BiConsumer;

/**
 * Serves as the preview texture's surface listener and as the click listener for the ratio button
 * only; the other buttons get lambdas in setupPreviewViews.
 */
public class ClipLocalVideoActivity extends BaseActivity
  implements TextureView.SurfaceTextureListener, View.OnClickListener {
  private static final String TAG = "ClipLocalVideoActivityV2";

  private TextureView previewTexture;
  private ImageView ratioButton;
  private SimpleMediaPlayer player;
  private SeekLineLayout seekLine;
  private ImageView playButton;
  private TextView durationText;
  private View clipButton;
  
  private ScrollView previewScroll;
  private HorizontalScrollView previewHorizontalScroll;
  private FrameLayout previewContainer;
  private View backButton;
  
  /**
   * Allowed ratios as single bit values taken from the params bitmask, in ascending bit order; the
   * ratio button cycles through them.
   */
  private List<Integer> aspectRatioList;
  /**
   * Current ratio bit: 1 selects portraitSize, 2 squareSize, 4 landscapeSize and 8 fourThreeSize
   * in the switches below.
   */
  private int aspectRatio;
  /**
   * Viewport sizes as {width, height}, filled by calcPreviewSize on the container's first layout
   * and null before it; applyAspectRatio and fitPreviewToVideo read them.
   */
  private int[] portraitSize;
  private int[] squareSize;
  private int[] landscapeSize;
  private int[] fourThreeSize;
  /**
   * Texture size set by the last fitPreviewToVideo; scalePreview keeps zoom between this size and
   * twice it.
   */
  private int previewHeight;
  private int previewWidth;
  
  private VideoInfoLoader loadTask;
  private List<VideoInfo> videoInfos;
  private Disposable clipSubscription;
  
  private SurfaceTexture surfaceTexture;
  /**
   * Set by applyAspectRatio so the texture is refitted once the video size is known, either on a
   * scroll layout pass or on a player state change.
   */
  private boolean pendingSizeFit = false;
  /**
   * Lets centerPreviewScroll center the texture once after a refit; it is cleared after centering
   * so later layouts keep the user's pan.
   */
  private boolean needsCenter = true;
  
  private LinearLayout loadingPanel;
  private TextView loadingText;

  /**
   * Reset when the clip starts; only used to log how long the export took.
   */
  private long clipStartTime = SystemClock.elapsedRealtime();

  @Override
  protected void init() {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    // Resets the session project before this page adds its clips to it.
    ProjectUtil.reset(session.getProject());

    session.setSubMission(SubMission.CLIPLOCAL);
    session.setUsage(SessionUsage.VIDEO_IMPORT);

    // These three biz scenes get the alternate layout; any other scene, or missing params, gets
    // the default one.
    if (mTaopaiParams != null && ("template".equals(mTaopaiParams.bizScene)
      || "unipublish_newshoutao".equals(mTaopaiParams.bizScene)
      || "creator_homepage".equals(mTaopaiParams.bizScene))){
      setContentView(2131494054);
    }else {
      setContentView(2131494053);
    }

    previewTexture = findViewById(2131366027);
    // Registered before the info loads, so a surface that arrives after synchronous intent loading
    // can start playback from onSurfaceTextureAvailable.
    previewTexture.setSurfaceTextureListener(this);

    Intent intent = getIntent();
    // A serialized list in this extra skips the async loader.
    Object videoInfo = intent.getSerializableExtra("taopai_clip_local_video_info");
    if(videoInfo == null) {
      loadVideoInfoAsync();
    } else {
      loadVideoInfoFromIntent();
    }
    // Added last, over the container, so the loading panel sits above the preview.
    addLoadingOverlay();
  }

  @Override
  public boolean isParamsAvailable(Intent intent) {
    // 裁剪本地视频，如果外部不设置videoInfo,那么需要es生成的带视频地址的script，或者是选择视频路径
    return getIntent().getSerializableExtra("taopai_clip_local_video_info") != null ||
      mTaopaiParams.elements != null || mTaopaiParams.videoPath != null;
  }

  private void addLoadingOverlay(){
    ViewProvider viewProvider = new ViewProviderFactory().getLoadingViewProvider();
    // With no provider, loadingPanel and loadingText stay null, but showLoading, hideLoading and
    // the progress callbacks still use them.
    if (viewProvider == null){
      return;
    }
    View view = viewProvider.createView(this);
    FrameLayout frameLayout = findViewById(2131362676);
    frameLayout.addView(view);
    loadingPanel = view.findViewById(2131365604);
    loadingText = view.findViewById(2131365606);
  }

  private void loadVideoInfoAsync(){
    if(mTaopaiParams == null) {
      // TODO alarm
      return;
    }

    String outsidevideoPath = mTaopaiParams.videoPath;
    String videoPath = "";
    String mediaId = "";

    if(outsidevideoPath != null){
      videoPath = mTaopaiParams.videoPath;
    }

    // A non-empty elements JSON overrides videoPath with the first element's file URL and media
    // id.
    if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
      List<Elements> elementsList = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
      Elements element = elementsList.get(0);
      videoPath = element.getFileUrl();
      mediaId = element.getMediaId();
    }

    // With no usable path nothing loads, so the preview views are never set up.
    if (TextUtils.isEmpty(videoPath)) {
      // TODO alarm
      return;
    }

    loadTask = new VideoInfoLoader() {

      @Override
      protected void onPostExecute(VideoInfo OVideoInfo) {
        VideoInfo videoInfo = (VideoInfo) OVideoInfo;
        handleResult(videoInfo);
      }
      // videoInfos becomes an empty list before the null check, so a failed load leaves an empty
      // list and skips view setup.
      protected void handleResult(VideoInfo videoInfo) {
        super.onPostExecute(videoInfo);
        videoInfos = new ArrayList<>();
        if(videoInfo == null) {
          return;
        }
        videoInfos.add(videoInfo);
        ClipLocalVideoActivity.this.setupPreviewViews();
        // If the surface arrived first, onSurfaceTextureAvailable skipped playback, so it starts
        // here.
        if(surfaceTexture != null) {
          startPreviewPlayback(surfaceTexture);
        }
      }
    };
    // Arguments are passed in the order path, application context, media id.
    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoPath, getApplicationContext(), mediaId);
  }

  private void loadVideoInfoFromIntent() {
    // Runs in init before the surface exists, so playback starts later from
    // onSurfaceTextureAvailable.
    videoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("taopai_clip_local_video_info");
    setupPreviewViews();
  }

  private void setupPreviewViews() {
    // Missing or empty info shows a toast, reports an import failure and leaves every view below
    // unbound.
    if (videoInfos == null || videoInfos.size() <= 0) {
      ToastUtil.show(this, "没找到对应的视频信息");
      VideoImportReporter.reportImportFailure("", "1", "fail to get local videoInfo");
      return;
    }
    ratioButton = findViewById(2131363898);
    // On the template record page the ratio button gets no click listener, so the ratio cannot be
    // changed.
    if (!getIntent().getBooleanExtra("from_qn_templete_record_page",false)) {
      ratioButton.setOnClickListener(this);
    }
    backButton = findViewById(2131363897);
    backButton.setOnClickListener(v -> onBackClick(v));

    durationText = findViewById(2131366219);
    clipButton = findViewById(2131363917);
    clipButton.setOnClickListener(v -> onClipButtonClick(v));

    playButton = (ImageView)findViewById(2131363389);
    playButton.setOnClickListener(v -> onPlayToggle(v));

    previewScroll = findViewById(2131365428);
    previewHorizontalScroll = findViewById(2131363789);

    previewContainer = findViewById(2131363390);

    // 设置比例
    int ratioBitmask = mTaopaiParams.aspectRatioBitmask;
    aspectRatio = mTaopaiParams.defaultAspectRatio;
    // Q&A topics force bit 1, the portrait ratio, as both the only allowed ratio and the current
    // one.
    if (mTaopaiParams.isQnaTopic()){
      ratioBitmask = 1;
      aspectRatio = ratioBitmask;
    }

    aspectRatioList = new ArrayList<Integer>();
    // Collects each set bit as its own value; for bitmask 7 the list is [1, 2, 4].
    for(int i=0; i<32; i++) {
      int currentRatio = (1 << i);
      if((ratioBitmask & currentRatio) > 0) {
        aspectRatioList.add(currentRatio);
      }
    }
    setupLayoutListeners();
  }

  private void onBackClick(View view) {
    UtHelper.TRACKER.trackBack(mTaopaiParams);
    finish();
  }

  private void onClipButtonClick(View view) {
    tryStartClip();
  }

  private void onPlayToggle(View view) {
    // A tap calls setLooping(false) while the player is playing and setLooping(true) otherwise;
    // onPlayerStateChanged then updates the icon.
    if(player.isPlaying()) {
      player.setLooping(false);
    } else {
      player.setLooping(true);
    }
  }

  private void setupLayoutListeners() {
    previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed on the first call so sizes are computed once, from the container's first real
        // layout.
        previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        squareSize = calcPreviewSize(2);
        portraitSize = calcPreviewSize(1);
        landscapeSize = calcPreviewSize(4);
        fourThreeSize = calcPreviewSize(8);
        // Needs the sizes just computed, which is why the first ratio is applied here rather than
        // in setupPreviewViews.
        applyAspectRatio(aspectRatio);
      }
    });
    // Runs on every scroll layout pass; it only acts while a fit is pending and the video size is
    // known.
    previewScroll.getViewTreeObserver().addOnGlobalLayoutListener(
      () -> onPreviewLaidOut()
    );
    // Runs on every texture layout pass, including the one after a refit or zoom changes its size.
    previewTexture.getViewTreeObserver().addOnGlobalLayoutListener(
      () -> centerPreviewScroll()
    );
    previewScroll.setOnTouchListener(new PinchZoomListener(this::onVerticalPinch));
    previewHorizontalScroll.setOnTouchListener(new PinchZoomListener(this::onHorizontalPinch));
  }

  private void onPreviewLaidOut() {
    if(pendingSizeFit) {
      int videoWidth = videoInfos.get(0).getWidth();
      int videoHeight = videoInfos.get(0).getHeight();
      // A zero size would make fitPreviewToVideo divide by zero, so the fit waits for the player
      // to report a size.
      if(videoWidth != 0 && videoHeight != 0) {
        fitPreviewToVideo();
        pendingSizeFit = false;
        needsCenter = true;
      }
    }
  }

  private void centerPreviewScroll() {
    // When the texture exactly fills the viewport there is nothing to scroll.
    if (previewTexture.getLayoutParams().width == previewScroll.getWidth()
      && previewTexture.getLayoutParams().height == previewScroll.getHeight()) {
      return;
    }
    if (!needsCenter) {
      return;
    }
    // Scrolls to the middle of the overflow; for a 2844-wide texture in a 900-wide viewport that
    // is x = 972.
    previewHorizontalScroll.scrollTo(
      ((previewTexture.getLayoutParams().width - previewScroll.getWidth()) / 2),
      0);
    previewScroll.scrollTo(0, ((previewTexture.getLayoutParams().height - previewScroll.getHeight()) / 2));
    needsCenter = false;
  }

  private void onVerticalPinch(float t) {
    scalePreview(t);
  }

  private void onHorizontalPinch(float t) {
    scalePreview(t);
  }

  private void setupSeekLine() {
    VideoInfo firstVideo = videoInfos.get(0);
    Uri videoUri = firstVideo.getUri();
    long duration = firstVideo.getDuration(); // millisecond
    // Built on each playback start from the first video's path and URI; only the first video feeds
    // the seek line.
    FrameSequence frameSequence =
      bootstrap.createFrameSequence(session, firstVideo.getPath(), videoUri);
    seekLine = findViewById(2131362677);

    // 初始化seekline，格式clip_preset_point=10000,30000
    Intent intent = getIntent();
    long[] preSetPoint = intent.getLongArrayExtra("clip_preset_point");
    // Presets are honored only as exactly two values, {start, end} in ms, with a positive end; the
    // first value also sets the initial position.
    if (preSetPoint != null && preSetPoint.length == 2 && preSetPoint[1] > 0) {
      // The maximum selection length is the params' limit in seconds converted to ms.
      seekLine.initData(frameSequence, duration, mTaopaiParams.getMaxDurationS() * 1000,
        preSetPoint[0], preSetPoint[1], preSetPoint[0], true);
    } else {
      seekLine.initData(frameSequence, duration, mTaopaiParams.getMaxDurationS() * 1000);
    }

    seekLine.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
      // 左边滑块滑动到裁剪时长以下
      @Override
      public void onShortSelection(long minShowTime) {
        String tip = "3秒以下视频不支持裁剪";
        ToastUtil.show(getBaseContext(), tip);
      }

      // 停止左右滑动，开始播放视频
      @Override
      public void onSeekEnd(int playTime, boolean isCancel) {
        if (player != null) {
          // On release, jumps to the chosen time and resumes looping with seek line autoplay on.
          player.seekTo2(playTime);
          player.setLooping(true);
          seekLine.setAutoPlay(true);
        }
        UtHelper.TRACKER.trackSeek(mTaopaiParams);
      }

      // 滑动时，定位到固定秒处
      @Override
      public void onSeek(int seekTime) {
        if (player != null) {
          // While dragging, each move seeks and turns looping and autoplay off so the frame
          // follows the handle.
          player.seekTo2(seekTime);
          player.setLooping(false);
          seekLine.setAutoPlay(false);
        }
      }
    });

    //时间轴是否可滑动
    seekLine.setTouchEnable(mTaopaiParams.enableCutTouch);
    //时间轴是否显示左右滑竿
    seekLine.setShowTime(mTaopaiParams.enableCutTouch);
    // Shows the maximum allowed length, not the video's duration.
    durationText.setText(mTaopaiParams.getMaxDurationS() + "s");
  }

  protected void startPreviewPlayback(SurfaceTexture surface) {
    // The player is created once and reused; each call gives it a new Surface over the current
    // texture.
    if(player == null) {
      player = bootstrap.createMediaPlayer();
    }

    player.setSurface2(new Surface(surface));
    player.setDataSource(videoInfos.get(0).getPath(),this, videoInfos.get(0).getUri());
    //播放下一帧到达时的回调,即视频播放进度
    player.setCompletionListener(mediaPlayer -> onPlayerFrameUpdate(mediaPlayer));
    //设计两个播放时间,播放开始显示0,第一次播放器显示时间又是一个时间的跳跃
    player.setProgressListener((mediaPlayer, i) -> onPlayerTimeUpdate(mediaPlayer, i));
    //是否播放中监听
    player.setStateListener((mediaPlayer, state, i1) -> onPlayerStateChanged(mediaPlayer, state, i1));
    // The preview is muted here and in onStart; onStop unmutes it.
    player.setMuted(true);
    //错误监听
    player.setErrorListener(((mediaPlayer, i, i1, throwable) -> onPlayerError(mediaPlayer, i, i1, throwable)));
    // The seek line is set up after the player so its callbacks can reach it.
    setupSeekLine();
    player.setLooping(true);
  }

  private void onPlayerFrameUpdate(AbstractMediaPlayer player) {
    // Registered as the completion listener; it advances the seek line's position animation.
    seekLine.positionAnim();
  }

  private void onPlayerTimeUpdate(AbstractMediaPlayer player, int time) {
    seekLine.updateCurrentTimeMillis(time);
  }

  private void onPlayerStateChanged(AbstractMediaPlayer player, int state, int i1) {
    // Keeps the play icon and the seek line's playing state in line with the player.
    if (player.isPlaying()) {
      playButton.setImageResource(2131233365);
      seekLine.setTargetPlaying(true);
    } else {
      playButton.setImageResource(2131233366);
      seekLine.setTargetPlaying(false);
    }

    //更新宽高信息
    if (player.getCurrentPosition() != 0 &&
      player.getBufferedPosition() != 0) {
      videoInfos.get(0).setWidth(player.getCurrentPosition());
      videoInfos.get(0).setHeight(player.getBufferedPosition());
      if (pendingSizeFit) {
        // Unless the params fix the ratio, the ratio is chosen from the reported size and applied
        // before the texture is fitted.
        if (!mTaopaiParams.isSetRatio){
          aspectRatio = VideoRatio.fitRatio(player.getCurrentPosition(), player.getBufferedPosition());
          applyAspectRatio(aspectRatio);
        }
        fitPreviewToVideo();
        pendingSizeFit = false;
      }
    }
  }

  private void onPlayerError(AbstractMediaPlayer mediaPlayer, int i, int i1, Throwable throwable) {
    // Only IOExceptions are shown to the user; other player errors are ignored here.
    if (throwable instanceof IOException) {
      Snackbar.make(findViewById(2131366838), ErrorMessageHelper.getErrorMessage(this, throwable, 2131758110),
        Snackbar.LENGTH_LONG)
        .show();
    }
  }

  private void scalePreview(float scaleFactor) {
    ViewGroup.LayoutParams layoutParams = previewTexture.getLayoutParams();

    // Scales from the current size, so repeated pinches compound.
    int newHeight = (int)(layoutParams.height * scaleFactor);
    int newWidth = (int)(layoutParams.width * scaleFactor);

    int maxHeight = previewHeight * 2;
    int minHeight = previewHeight;

    // Clamps to twice the fitted size; from a 1600x2844 fit, a 1.5 pinch gives 2400x4266 and
    // another gives 3600, clamped to 3200x5688.
    if (newHeight >= (float)maxHeight) {
      newHeight = maxHeight;
      newWidth = (int) (previewWidth * 2.0f);
    }

    // Cannot zoom out past the fitted size, so the texture always covers the viewport.
    if (newHeight <= minHeight) {
      newHeight = minHeight;
      newWidth = previewWidth;
    }

    layoutParams.height = newHeight;
    layoutParams.width = newWidth;
    previewTexture.setLayoutParams(layoutParams);
  }

  private void fitPreviewToVideo() {
    int videoWidth = videoInfos.get(0).getWidth();
    int videoHeight = videoInfos.get(0).getHeight();
    // Callers ensure the height is non-zero, either checking it or setting it from the player
    // first.
    float videoRatio = (float)((videoWidth * 1.0)/videoHeight);

    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)previewTexture.getLayoutParams();

    int[] previewSize;
    switch (aspectRatio) {
      case 1:
        previewSize = portraitSize;
        break;

      case 4:
        previewSize = landscapeSize;
        break;

      case 2:
        previewSize = squareSize;
        break;

      case 8:
        previewSize = fourThreeSize;
        break;

      // An unknown ratio is logged and falls back to the portrait size.
      default:
        Logger5.errorFormat(
          TAG,
          "unsupported aspect ratio: %d",
          aspectRatio);
        previewSize = portraitSize;
    }

    // Compares aspect ratios without division: a video at least as wide as the viewport fills its
    // height and overflows sideways, otherwise it fills its width and overflows vertically. A
    // 1920x1080 video in a 900x1600 viewport becomes 2844x1600.
    if(videoWidth*previewSize[1] >= videoHeight*previewSize[0]) {
      // fit height
      layoutParams.height = previewSize[1];
      layoutParams.width = (int)(layoutParams.height * videoRatio);
    } else {
      // fit width
      layoutParams.width = previewSize[0];
      layoutParams.height = (int)(layoutParams.width/videoRatio);
    }

    // Saved as the zoom baseline for scalePreview.
    previewHeight = layoutParams.height;
    previewWidth = layoutParams.width;
    previewTexture.setLayoutParams(layoutParams);
  }
  
  private void applyAspectRatio(int newRatio) {
    int resultRatio = 0;
    // Sizes the scroll viewport, which is the visible crop window, not the texture.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)previewScroll.getLayoutParams();

    switch(newRatio) {
      case 2: {
        resultRatio = 2;
        ratioButton.setImageDrawable(ContextCompat.getDrawable(this, 2131233682));
        layoutParams.width = squareSize[0];
        layoutParams.height = squareSize[1];
      }
      break;

      case 4:{
        resultRatio = 4;
        ratioButton.setImageDrawable(ContextCompat.getDrawable(this, 2131233680));
        layoutParams.width = landscapeSize[0];
        layoutParams.height = landscapeSize[1];
      }
      break;

      case 1: {
        resultRatio = 1;
        ratioButton.setImageDrawable(ContextCompat.getDrawable(this, 2131233681));
        layoutParams.width = portraitSize[0];
        layoutParams.height = portraitSize[1];
      }
      break;

      case 8 : {
        resultRatio = 8;
        ratioButton.setImageDrawable(ContextCompat.getDrawable(this, 2131233679));
        layoutParams.width = fourThreeSize[0];
        layoutParams.height = fourThreeSize[1];
      }
      break;
    }
    Project project = session.getProject();
    // An unknown ratio leaves the viewport size and the project's ratio unchanged.
    if (resultRatio != 0) {
      ProjectUtil.setAspectRatio(project, resultRatio);
    }

    previewScroll.setLayoutParams(layoutParams);
    // The texture is refitted later, on the next scroll layout pass or player size report.
    pendingSizeFit = true;
  }

  private int[] calcPreviewSize(int aspect) {
    int[] retSize = new int[2];
    switch(aspect) {
      case 1:
        // Portrait fills the container height less a 140 px bottom margin, width 9/16 of that:
        // 1740 high gives 900x1600.
        retSize[1] = previewContainer.getHeight() - 140; // marginBottom;
        retSize[0] = (int)((retSize[1] * 1.0)*9/16);
        break;

      case 4:
        retSize[0] = previewContainer.getWidth();
        // Landscape fills the width, height 9/16 of it truncated: 1080 gives 1080x607.
        retSize[1] = (int)((retSize[0] * 1.0)*9/16);
        break;

      case 2:
        retSize[0] = retSize[1] = previewContainer.getWidth();
        break;

      case 8:
        // Height equals the container width and width is 3/4 of it: 1080 gives 810x1080.
        retSize[1] = previewContainer.getWidth();
        retSize[0] = (int)((retSize[1] * 1.0 * 3)/4);
        break;

      // An unknown ratio returns {0, 0}.
      default:
    }
    return retSize;
  }

  private void tryStartClip(){
    if (!checkClipParams()) {
      return;
    }
    startClip();
  }

  private boolean checkClipParams() {
    if (!PermissionHelper2.checkPermissions(this)) {
      return false;
    }
    if (seekLine == null) {
      // TODO alarm
      return false;
    }

    // Seek line positions are in ms; integer division truncates, so 2000 to 17500 counts as 15 s.
    long lCutVideoDuration = (seekLine.getRightProgress() - seekLine.getLeftProgress()) / 1000;

    // Over the limit shows a formatted tip and blocks the clip.
    if(lCutVideoDuration > mTaopaiParams.maxDuration) {
      String validityFormat = getResources().getString(2131758171);
      String maxTips = String.format(validityFormat, mTaopaiParams.maxDuration);
      ToastUtil.show(this, maxTips);
      return false;
    }
    return true;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  private void startClip() {
    Logger5.debug(TAG, "startClip");
    showLoading();
    // Stops looping so the preview does not keep playing during export.
    player.setLooping(false);
    UtHelper.TRACKER.trackClip(mTaopaiParams);

    File workdir;
    // Temp files go to the params' output dir when given, otherwise to the Taopai cache dir.
    if(TextUtils.isEmpty(mTaopaiParams.outPutDir)){
      workdir = MediaFileHelper.getTaopaiCacheDir(this);
    }else {
      File file = new File(mTaopaiParams.outPutDir);
      workdir = file;
    }

    workdir.mkdirs();
    ClipExporter2 clipExporter =
      bootstrap.createClipExporter(session).setContext(this);

    try {
      // Output file for the merged export; if it cannot be created the clip is aborted with the
      // loading panel hidden.
      File intermediate = File.createTempFile("temp_merge_", MediaFileHelper.withVersionPrefix(".mp4"), workdir);
      clipExporter.setOutputFile(intermediate);
    } catch(IOException e) {
      Logger5.errorWithCause(TAG, "", e);
      hideLoading();
      return;
    }

    clipStartTime = SystemClock.elapsedRealtime();
    Project project = session.getProject();
    // Existing clips are cleared first so addClipOutputs later fills the project only with this
    // export's results.
    ProjectUtil.clearClips(project);
    for (int i = 0; i < videoInfos.size(); i++) {
      VideoInfo videoInfo = videoInfos.get(i);
      ClipSpec param = buildClipParams(videoInfo, i);
      // Runs before applyClipParams, so the crop and range recorded on the video info come from
      // the spec after fitClip has seen it.
      clipExporter.fitClip(param, mTaopaiParams.desiredVideoWidth);
      applyClipParams(videoInfo, param);
      try {
        // Each clip gets its own temp output file; a failure aborts the whole clip.
        File clipOutput = File.createTempFile("temp_clip_", MediaFileHelper.withVersionPrefix(".mp4"), workdir);
        param.outputPath = clipOutput;
        clipExporter.addClip(param);
      } catch (IOException e) {
        Logger5.errorWithCause(TAG, "", e);
        hideLoading();
        return;
      }
    }

    if (videoInfos != null && videoInfos.size() > 0) {
      InfoReporter.getInstance().reportImport(videoInfos.get(0));
    }
    Single<ClipResult> resultFuture;
    try {
      // exportAsync can throw before any result; that is logged and the loading panel is hidden.
      resultFuture =
        clipExporter.exportAsync(
          (callback, code, progress) -> onClipProgress(callback, code, progress));
    } catch(Throwable e) {
      Logger5.errorWithCause(TAG, "", e);
      hideLoading();
      return;
    }
    player.setSpeed(-1);
    // Kept so the subscription is referenced; onClipFinished receives either a result or an error.
    clipSubscription =
      resultFuture.subscribe((BiConsumer<ClipResult, Throwable>)
          (result, error) -> onClipFinished(result, error));
  }

  private void onClipFinished(ClipResult result, Throwable error) {
    hideLoading();
    // Resets the progress text so the next export starts from 0.
    loadingText.setText("0");
    Logger5.warn(TAG, "onClipSuccess");
    Logger5.debug(TAG, "Clip video elapsed: " + (SystemClock.elapsedRealtime() - clipStartTime));
    Project project = session.getProject();
    // On error the player resumes with setSpeed(0), a message is shown, and the page stays open.
    if (error != null) {
      player.setSpeed(0);
      String errMsg = ErrorMessageHelper.getErrorMessage(this, error, 2131758110);
      Snackbar.make(findViewById(2131366838), errMsg, Snackbar.LENGTH_LONG).show();
      return;
    }
    // Outputs are recorded and the page advances only if the workspace is set up.
    if(project.setUpWorkspace()){
      setClipSourceInfo(result, project);
      addClipOutputs(result, project);
      InfoReporter.getInstance().reportProject(project);
      goNext();
    }
  }

  private void addClipOutputs(ClipResult result, Project project) {
    for(ClipSpec spec: result.clips) {
      // Spec times are in ms, and the project takes µs: 2000 to 17000 ms gives 15,000,000 µs.
      long duration = spec.endTime - spec.startTime;
      ProjectUtil.addClip(project,
        spec.index,
        spec.outputPath.getAbsolutePath(),
        TimeUnit.MILLISECONDS.toMicros(duration));
    }
  }

  private void setClipSourceInfo(ClipResult result, Project project) {
    // Output size comes from the first clip only; with no clips the project's size is left as is.
    if (result.clips.length > 0) {
      ProjectUtil.setOutputSize(project, result.clips[0].outputWidth, result.clips[0].outputHeight);
    }
  }

  private void applyProjectTrackInfo(Project project) {
    VideoTrack videoTrack = ProjectUtil.getVideoClip(session.getProject(), 0);
    if (videoTrack != null) {
      // Records the source path only when the first track is an uncropped, untrimmed single video;
      // otherwise null is set.
      videoTrack.setOriginalPath(getUncroppedPath());
    }
    ProjectUtil.setImported(project, true);
    ProjectUtil.setSourceVideoPath(project, getFirstVideoPath());
    ProjectUtil.setSourceVideoId(project, getFirstVideoId());
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (player != null) {
      player.setSpeed(0);
      player.setMuted(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    UtHelper.TRACKER.onPageResume(this, mTaopaiParams);
    if (player != null) {
      player.setSpeed(0);
      player.setLooping(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    UtHelper.TRACKER.onPagePause(this);
    if (player != null) {
      player.setLooping(false);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (player != null) {
      player.setMuted(false);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      // Back cancels an in-flight info load before the normal back handling runs.
      if(loadTask != null) {
        loadTask.cancel(true);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (player != null) {
      player.prepare();
    }
  if(seekLine != null) {
      seekLine.destroy();
    }
  }

  @Override
  protected void goToNormalNext() {
    Project project = session.getProject();
    applyProjectTrackInfo(project);
    Bundle bundle = new Bundle();
    session.writeTo(bundle);
    TrackGroup sceneTrackGroup = ProjectUtil.getVideoTrackGroup(project);
    if (sceneTrackGroup != null) {
      // The last child of the video track group gives the path passed on as clip_output_path.
      VideoTrack videoTrack = (VideoTrack) sceneTrackGroup.getLastChild();
      if (videoTrack != null) {
        bundle.putString("clip_output_path", videoTrack.getPath());
      }
    }
    if (seekLine != null) {
      // The selected range in ms is passed on as {start, end}.
      bundle.putLongArray("clip_output_point",
        new long[]{seekLine.getLeftProgress(), seekLine.getRightProgress()});
    }
    bundle.putSerializable("taopai_enter_param", mTaopaiParams);

    if(!TextUtils.isEmpty(getFirstVideoPath())){
      // 存储是否是可以快速裁剪
      ProjectUtil.setCannotFastClip(project, cannotFastClip());
      ProjectUtil.setLimitResolution(project, shouldLimitResolution());
    }
    BizRouterManager.getInstance(this)
      .open(mTaopaiParams.getPostRecordingPageUrl(), bundle);
  }

  private String getUncroppedPath() {
    // A path is returned only for a single video with no crop, starting at 0 and ending at its
    // duration or at Long.MAX_VALUE.
    if(1 != videoInfos.size()) {
      return null;
    }
    VideoInfo videoInfo = videoInfos.get(0);
    if(null != videoInfo.cropRect) {
      return null;
    }
    if(0 != videoInfo.inPoint) {
      return null;
    }
    if(Long.MAX_VALUE != videoInfo.outPoint && videoInfo.getDuration() != videoInfo.outPoint) {
      return null;
    }
    return videoInfo.getPath();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch(requestCode) {
      // Request code 1: on grant, startClip runs directly.
      case 1:{
        if(PermissionHelper2.isGranted(grantResults)){
          startClip();
        }
      }
      break;
      default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case 2131363898: {
        // Steps to the next allowed ratio, wrapping to the first from the last or when the current
        // one is not in the list; [1, 2, 4] with 4 gives 1.
        int currentAspectPosition = aspectRatioList.indexOf(aspectRatio);
        if(currentAspectPosition < 0 || currentAspectPosition >= aspectRatioList.size() - 1) {
          currentAspectPosition = 0;
        } else {
          ++currentAspectPosition;
        }

        aspectRatio = aspectRatioList.get(currentAspectPosition);
        UtHelper.TRACKER.trackRatioChange(mTaopaiParams,aspectRatio);
        applyAspectRatio(aspectRatio);
        // Fitted right away here, after applyAspectRatio has resized the viewport.
        fitPreviewToVideo();
      }
      break;
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    this.surfaceTexture = surfaceTexture;
    // Playback starts here only if the info already arrived; otherwise the async loader starts it.
    if(videoInfos != null && !videoInfos.isEmpty()) {
      startPreviewPlayback(surfaceTexture);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning true lets the framework release the SurfaceTexture.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }

  private void onClipProgress(Object callback, int code, float progress) {
    // Progress is a fraction shown as a whole percent: 0.456 shows 46.
    loadingText.setText("" + Math.round(progress * 100));
  }

  private void showLoading() {
    loadingPanel.setVisibility(View.VISIBLE);
  }
  private void hideLoading(){
    loadingPanel.setVisibility(View.GONE);
  }

  private boolean shouldLimitResolution() {
    // Only flagged for fast-clippable sources, when either side is at most 720 px.
    if (cannotFastClip()) {
      return false;
    }
    int limitWidth = 720;
    int limitHeight = 720;
    VideoInfo videoInfo = videoInfos.get(0);
    return videoInfo.getWidth() <= limitWidth
      || videoInfo.getHeight() <= limitHeight;
  }

  private boolean cannotFastClip(){
    // Fast clipping needs the uncropped path from getUncroppedPath and a rotation of 0.
    if (TextUtils.isEmpty(getUncroppedPath())) {
      return true;
    }
    VideoInfo videoInfo = videoInfos.get(0);
    return videoInfo.getRotation() != 0;
  }

  private ClipSpec buildClipParams(VideoInfo videoInfo, int index) {
    // Viewport-to-texture width ratio rounded half up to two decimals: 900/2844 = 0.316 becomes
    // 0.32, so a 1920-wide video gives width 614.
    double scaleDown = (((previewScroll.getWidth() * 1.0)/previewTexture.getWidth()));
    BigDecimal scaleDownAfterTwo = new BigDecimal(scaleDown).setScale(2, BigDecimal.ROUND_HALF_UP);
    double x = scaleDownAfterTwo.doubleValue();
    int width = (int) (videoInfo.getWidth() * x);
    int newRatio = aspectRatio;
    int height;

    // Height follows the selected ratio from that width; portrait 614 gives 1091, and an unknown
    // ratio gives 0.
    switch (newRatio) {
      case 2: {
        height = width;
      }
      break;

      case 4:{
        height = (int) (width * 1.0 * 9 / 16);

      }
      break;

      case 1: {
        height = (int)(width * 1.0 * 16 / 9);

      }
      break;

      case 8 : {
        height = (int)(width * 1.0 * 4 / 3);
      }
      break;
      default:height = 0;
    }

    int[] textureLocation = new int[2];
    int[] scrollLocation = new int[2];
    // The viewport's window offset from the texture equals the scroll pan in texture pixels.
    previewTexture.getLocationInWindow(textureLocation);
    previewScroll.getLocationInWindow(scrollLocation);

    // Texture pixels are converted to video pixels per axis; a 972 px pan over a 2844-wide texture
    // of a 1920 video gives cropX 656.
    float scaleX = videoInfo.getWidth() * 1.0f / previewTexture.getWidth();
    float scaleY = videoInfo.getHeight() * 1.0f / previewTexture.getHeight();

    int cropX = (int)((scrollLocation[0] - textureLocation[0]) * scaleX);
    int cropY = (int)((scrollLocation[1] - textureLocation[1]) * scaleY);

    // Align output size.
    width = MathUtils2.alignUp(width, 4);
    height = MathUtils2.alignUp(height, 2);

    // clip params
    ClipSpec clipSpec = new ClipSpec(videoInfo.getUri(), seekLine.getLeftProgress(), seekLine.getRightProgress());
    clipSpec.index = index;
    clipSpec.displayWidth = videoInfo.getDisplayWidth();
    clipSpec.displayHeight = videoInfo.getDisplayHeight();
    clipSpec.rotation = videoInfo.getRotation();
    clipSpec.width = width;
    clipSpec.height = height;
    clipSpec.left = cropX;
    clipSpec.top = cropY;
    return clipSpec;
  }

  private void applyClipParams(VideoInfo videoInfo, ClipSpec clipSpec){
    // update time line
    if (clipSpec.left == 0 && clipSpec.top == 0
      && clipSpec.displayWidth == clipSpec.width
      && clipSpec.displayHeight == clipSpec.height) {
      videoInfo.cropRect = null;
    } else {
      videoInfo.cropRect = new int[] {
        clipSpec.left, clipSpec.top, clipSpec.width, clipSpec.height
      };
    }
    // The in and out points from the seek line are also checked by getUncroppedPath.
    videoInfo.inPoint = clipSpec.startTime;
    videoInfo.outPoint = clipSpec.endTime;
  }

  private String getFirstVideoPath() {
    if(videoInfos == null || videoInfos.isEmpty()) {
      return null;
    }

    return videoInfos.get(0).getPath();
  }

  private long getFirstVideoId() {
    if(videoInfos == null || videoInfos.isEmpty()) {
      // Without video info the id is -1.
      return -1L;
    }

    return videoInfos.get(0).videoId;
  }
}
