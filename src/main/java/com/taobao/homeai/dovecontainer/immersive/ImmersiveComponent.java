/*
 * Renders a full-screen immersive video cell in a Tangram list and manages the seek gesture strip
 * that sits over the playing video. createView inflates the layout, sizes it and stores a
 * ViewHolder as the root's tag, which mountCell and bindView later read back. On mount, the cell's
 * JSON is parsed into VideoInfo and the cell is bound to one of three players: the preview video
 * taken over from the transition helper on the first mount, the host's remembered first full video
 * view on later mounts of that same cell, or otherwise the holder's own FullVideoView.
 * showOverlays and hideOverlays switch the popup layer on and off, and attach or release a single
 * GestureView that holds the current player's MediaPlayFullController as its tag. The fields
 * firstMount, lastCellId, keepPopHidden, seeking and gestureView are shared by every cell this
 * renderer mounts.
 */
package com.taobao.homeai.dovecontainer.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.dovecontainer.R;
import com.taobao.homeai.dovecontainer.VideoTransitionHelper;
import com.taobao.homeai.dovecontainer.data.VideoInfo;
import com.taobao.homeai.dovecontainer.utils.DensityUtils;
import com.taobao.homeai.dovecontainer.utils.StatusBarUtils;
import com.taobao.homeai.dovecontainer.utils.WindowInsetUtils;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayFullController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.transition.TransitionManager;
import com.taobao.homeai.view.video.FullVideoView;
import com.taobao.homeai.view.video.GestureView;
import com.taobao.media.DWViewUtil;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.ComponentInfo;
import app.support.NativeCellRenderer;
import app.support.NativeRenderService;
import app.support.PlayViewCallback;
import app.support.PlayerLifecycle;
import app.support.VideoCard;
import app.support.VideoCardFactory;
import app.support.VideoPageController;

public class ImmersiveComponent implements NativeCellRenderer {

  /**
   * 57dp in pixels, subtracted from the window's top offset when the parent has no height yet.
   */
  public int topBarHeight = DensityUtils.dp2px(56 + 1);
  /**
   * Used as spareHeight whenever the space computed under a 16:9 video is zero or negative.
   */
  private static final int fallbackOffset = DensityUtils.dp2px(400);
  public int spareHeight = 0;

  /**
   * One instance is shared across all cells; it is created lazily, tagged with the active
   * controller, and set back to null by releaseGestureView.
   */
  public GestureView gestureView;
  public VideoPageController pageHost = null;
  public VideoCardFactory componentFactory = null;
  public VideoTransitionHelper pageContainer;
  /**
   * Stays true until the first mountCell finishes; only that first mount records lastCellId and
   * takes over the preview video.
   */
  public boolean firstMount = true;
  /**
   * cell.e of the first mounted cell; later mounts reuse the first full video view only when
   * cell.e is empty or equal to it.
   */
  private String lastCellId = "";
  /**
   * When true, mountCell and the seek callbacks leave popContainer hidden, and showProgressCover
   * moves the gesture strip down by statusBarHeight.
   */
  public boolean keepPopHidden = false;
  /**
   * True between onSeekStart and onSeekEnd, so a mount that happens mid-seek keeps popContainer
   * hidden.
   */
  public boolean seeking = false;
  /**
   * Stays 0 unless statusBarAware is set when createView runs.
   */
  public int statusBarHeight = 0;
  public int animDuration = 300;
  public boolean statusBarAware = true;
  /**
   * contentId of the most recently mounted cell, read by PauseClickListener when it sends tracking
   * events.
   */
  public String contentId = "";

  /**
   * The factory comes from the overridable createComponentFactory, which returns null here, so no
   * VideoCard layer is built unless that method is overridden.
   */
  public ImmersiveComponent(VideoPageController host, VideoTransitionHelper container, boolean statusBarAware, PlayerLifecycle videoEventListener) {
    pageHost = host;
    pageContainer = container;
    this.statusBarAware = statusBarAware;
    componentFactory = createComponentFactory();
    this.videoEventListener = videoEventListener;
  }

  /**
   * pauseListener is already initialised by the delegated constructor, so this replaces the null
   * listener with the tracking listener.
   */
  public ImmersiveComponent(VideoPageController host, VideoTransitionHelper container) {

    this(host, container, true, null);
    videoEventListener = pauseListener;
  }

  /**
   * Inflating with a null parent leaves the root without layout params, which is why the null
   * branch below builds fresh ones.
   */
  @Override
  public View createView(Context context, final ViewGroup parentView, ComponentInfo componentInfo) {

    View rootView = LayoutInflater.from(context).inflate(R.layout.immersive_video_full, null);
    ViewHolder holder = new ViewHolder();

    holder.rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
    holder.videoContainer = (FrameLayout) rootView.findViewById(R.id.container_video);
    holder.fullVideoView = (FullVideoView) rootView.findViewById(R.id.full_video_view);
    holder.gestureContainer = (FrameLayout) rootView.findViewById(R.id.gesture_container);
    holder.controlContainer = (FrameLayout) rootView.findViewById(R.id.control_container);
    holder.popContainer = (FrameLayout) rootView.findViewById(R.id.pop_container);
    holder.coverView = rootView.findViewById(R.id.view_cover);
    holder.dividerView = rootView.findViewById(R.id.fast_view);
    holder.currentTimeText = (TextView) rootView.findViewById(R.id.fast_cur_time);
    holder.totalTimeText = (TextView) rootView.findViewById(R.id.video_total_time);
    holder.owner = this;
    createVideoCard(context, holder);

    ViewGroup.LayoutParams rlvLayoutParams = holder.rootLayout.getLayoutParams();
    // The parent reports height 0 before it has been laid out, which triggers the fallback below.
    int height = parentView.getHeight();

    if (statusBarAware) {
      statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
    }
    if (height <= 0) {
      // Fallback height is the window's top offset minus the 57dp top bar.
      height = WindowInsetUtils.getTopOffset(context) - topBarHeight;
    }
    if (null != rlvLayoutParams)
      rlvLayoutParams.height = height;
    else {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
      holder.rootLayout.setLayoutParams(layoutParams);
    }

    // space left below a 16:9 video
    spareHeight = height - DWViewUtil.getScreenWidth() * 9 / 16 - statusBarHeight;
    if (spareHeight <= 0) spareHeight = fallbackOffset;

    // mountCell and bindView retrieve the holder from this tag, so createView must run before
    // either of them.
    rootView.setTag(holder);

    return rootView;
  }

  /**
   * Does nothing without a factory; holder.layer is set even when the card is null, and the card's
   * view fills popContainer, anchored to the bottom.
   */
  private void createVideoCard(Context context, ViewHolder holder) {
    if (componentFactory == null) return;
    final VideoCard card = componentFactory.createVideoCard(context, holder);
    holder.layer = card;
    if (card != null && card.getView() != null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.BOTTOM;
      holder.popContainer.addView(card.getView(), lp);
    }
  }

  @Override
  public boolean mountCell(JSONObject jsonObject, View view, NativeRenderService.CellClickListener cellClickListener, BaseCell cell) {
    if (TransitionManager.getInstance().isTransitioning()) {
      Log.e("ImmersiveComponent", "exiting dont mountView");
      return false;
    }

    Log.e("ImmersiveComponent", "mountView " + cell.f);
    VideoInfo videoInfo = JSON.toJavaObject(jsonObject, VideoInfo.class);
    contentId = videoInfo.contentId;
    ViewHolder holder = (ViewHolder) view.getTag();

    boolean shouldLoadCover = true;
    if (firstMount) {
      // Only the first mount records its cell id, so every later comparison is made against the
      // first cell.
      lastCellId = cell.e;
    }

    // True when the cell has no id or has the first cell's id; only such cells may reuse the
    // preview or the host's first video view.
    boolean gaiaCellAware = (TextUtils.isEmpty(cell.e)) || (cell.e.equals(lastCellId));

    if (pageContainer != null
        && gaiaCellAware
        && pageHost != null
        && pageContainer.getPreviewVideoView() != null) {

      // Hides the cover and the holder's own player; the transition helper then moves its preview
      // into videoContainer as a full-page FullVideoView, and the host remembers that view for
      // later mounts.
      if (firstMount) {
        holder.coverView.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.VISIBLE);
        holder.fullVideoView.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.GONE);
        FullVideoView followingVideoView = pageContainer.replaceWithFullVideo(holder.videoContainer);
        followingVideoView.setMediaAspectRatio(MediaAspectRatio.DW_FULL_PAGE);
        pageHost.updateFirstFullVideoView(followingVideoView);
        if (jsonObject.containsKey("exposureParam")) {
          String utParams = jsonObject.getString("exposureParam");
          followingVideoView.setUtParams(utParams);
        }

        if (videoInfo != null) {
          followingVideoView.setVideoSize(videoInfo.width, videoInfo.height);
          followingVideoView.setPostId(videoInfo.contentId);
          followingVideoView.setVideoUrl(videoInfo.videoUrl);
          // videoContainer's tag always points to whichever FullVideoView now plays this cell.
          holder.videoContainer.setTag(followingVideoView);
        }

        shouldLoadCover = false;

        Log.e("ImmersiveComponent", "mountView first" + cell.f);

      } else {

        // On remounts of the first cell, the host's remembered view is rebound to the new data; if
        // the host holds none, shouldLoadCover stays true and the cover path below runs.
        FullVideoView firstFullVideoView = pageHost.getFirstFullVideoView();
        if (firstFullVideoView == null) {
          Log.e("ImmersiveComponent", "mountView scoll back first" + cell.f);
        } else {
          if (jsonObject.containsKey("exposureParam")) {
            String utParams = jsonObject.getString("exposureParam");
            firstFullVideoView.setUtParams(utParams);
          }
          if (videoInfo != null) {
            firstFullVideoView.setVideoSize(videoInfo.width, videoInfo.height);
            firstFullVideoView.setVideoUrl(videoInfo.videoUrl);
            firstFullVideoView.setPostId(videoInfo.contentId);
            holder.videoContainer.setTag(firstFullVideoView);
          }

          shouldLoadCover = false;

          Log.e("ImmersiveComponent", "mountView first update" + cell.f);
        }

      }
    } else {
      // A different cell, or no preview available, makes the host forget the first full video
      // view.
      pageHost.updateFirstFullVideoView(null);
    }

    // Cover path: the holder's own FullVideoView shows the cover image and is loaded with this
    // cell's data.
    if (shouldLoadCover && videoInfo != null) {
      holder.fullVideoView.setVisibility(View.VISIBLE);
      holder.videoContainer.setVisibility(View.GONE);
      holder.coverView.setVisibility(View.GONE);
      holder.fullVideoView.setVideoSize(videoInfo.width, videoInfo.height);
      holder.fullVideoView.setCoverImg(videoInfo.coverUrl);
      holder.fullVideoView.setPostId(videoInfo.contentId);
      holder.fullVideoView.setVideoUrl(videoInfo.videoUrl);
      holder.videoContainer.setTag(holder.fullVideoView);
      if (jsonObject.containsKey("exposureParam")) {
        String utParams = jsonObject.getString("exposureParam");
        holder.fullVideoView.setUtParams(utParams);
      }

      Log.e("FullVideoPlayPlugin", "mountView init data" + cell.f + "," + videoInfo.videoUrl + ", videoView:" + holder.fullVideoView.hashCode());
    }

    if (holder.layer != null) {
      final VideoCard layer = holder.layer;
      // The card receives firstMount before it is cleared below, plus the host's comment flag,
      // which is false when there is no host.
      layer.bind(videoInfo, cell, firstMount, (pageHost == null ? false : pageHost.getOpenShowComment()));
    }

    // Cleared whichever branch ran, so the preview takeover happens at most once per component.
    firstMount = false;

    if (keepPopHidden || seeking) {
      holder.popContainer.setVisibility(View.GONE);
    } else {
      holder.popContainer.setVisibility(View.VISIBLE);
    }
    return false;
  }

  /**
   * Detaches the gesture view from its parent, clears its tag and listener, and drops the
   * reference, so the next attach builds a new one; it also removes the seek listener from the
   * current player's controller.
   */
  private void releaseGestureView() {
    if (gestureView != null) {
      gestureView.removeAllViews();
      gestureView.setTag(null);
      gestureView.setListenner(null);

      ViewGroup parent = (ViewGroup) gestureView.getParent();
      if (parent != null) {
        parent.removeView(gestureView);
      }

      gestureView = null;
    }

    if (pageHost.getCurrentVideoView() != null) {
      MediaPlayFullController controller = pageHost.getCurrentVideoView().getMediaPlayFullController();
      if (controller != null) {

        controller.setIProgressSeekListener(null);
      }
    }
  }

  /**
   * Moves the player's MediaPlayFullController view into the shared gesture view and tags the
   * gesture view with it, so the gesture callbacks in showProgressCover can find the controller.
   */
  public void attachGestureView(FullVideoView fullVideoView, final ViewHolder holder) {
    if (pageHost == null
            || pageHost.getContext() == null
            || fullVideoView == null) {
      return;
    }

    if (gestureView == null) {
      gestureView = new GestureView(pageHost.getContext());
    }

    MediaPlayFullController controller = fullVideoView.getMediaPlayFullController();
    if ((controller != null) && (controller.getView() != null)) {

      // A view can have only one parent, so it must be removed from its current parent before
      // addView.
      ViewGroup parent = (ViewGroup) controller.getView().getParent();
      if (parent != null) {
        parent.removeView(controller.getView());
      }

      // Drops any controller view left over from a previous cell.
      gestureView.removeAllViews();

      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;
      gestureView.addView(controller.getView(), lp);
      gestureView.setTag(controller);

      controller.resetUI();
      controller.hideControllerView();
      // Seek start hides the popup layer (unless keepPopHidden), shows the cover and the time
      // labels, and sets seeking; seek end reverses these steps.
      controller.setIProgressSeekListener(new MediaPlayFullController.ProgressSeekListener() {
        @Override
        public void onSeekStart(int progress) {
          holder.currentTimeText.setText(PlayerUtils.formatDuration(progress));
          if (pageHost.getCurrentVideoView().getSimpleProgressController() != null) {
            holder.totalTimeText.setText(PlayerUtils.formatDuration(pageHost.getCurrentVideoView().getSimpleProgressController().getDuration()));
          }
          if (!keepPopHidden) {
            holder.popContainer.setVisibility(View.GONE);
            Log.e("ImmersiveComponent", "###set popContainer GONE " + holder.popContainer.hashCode());
          }
          holder.coverView.setVisibility(View.VISIBLE);
          seeking = true;
        }

        @Override
        public void onSeekEnd(int progress) {
          holder.currentTimeText.setText(PlayerUtils.formatDuration(progress));
          if (!keepPopHidden) {
            holder.popContainer.setVisibility(View.VISIBLE);
            Log.e("ImmersiveComponent", "###set popContainer VISIBLE " + holder.popContainer.hashCode());
          }
          holder.coverView.setVisibility(View.GONE);
          seeking = false;
        }

        @Override
        public void onSeekProgress(int curPos, int duration) {
          // Ignored while the host is pulling; the simple progress bar is updated only while the
          // full controller is showing.
          if (!pageHost.isPulling()) {
            holder.currentTimeText.setText(PlayerUtils.formatDuration(curPos));
            if (controller.isShowing()) {
              if (pageHost.getCurrentVideoView() != null && pageHost.getCurrentVideoView().getSimpleProgressController() != null) {
                pageHost.getCurrentVideoView().getSimpleProgressController().setProgress(duration);
              }
            }
          }

        }
      });
    }
  }

  /**
   * The work is posted to the current video view so its height is known, and then a 20dp touch
   * strip is placed on the window's decor view across the video's bottom edge.
   */
  public void showProgressCover(final PlayerControlBar controlBar) {
    if (controlBar == null || pageHost == null || pageHost.getCurrentVideoView() == null) {
      return;
    }

    pageHost.getCurrentVideoView().post(new Runnable() {
      public void run() {
        try {
          FrameLayout decorView = (FrameLayout) pageHost.getActivity().getWindow().getDecorView();
          if (gestureView == null) {
            gestureView = new GestureView(pageHost.getContext());
          } else {
            // Removing the view first keeps a repeated call from adding the same view to the decor
            // twice.
            decorView.removeView(gestureView);
          }


          // Down locks the control bar, shows the controller and starts tracking; scroll moves the
          // seek position by distanceX; up unlocks, stops tracking and hides the controller. Each
          // callback returns early when gestureView has no tag.
          gestureView.setListenner(new GestureView.GestureListener() {
            @Override
            public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
              if (gestureView.getTag() == null && !(gestureView.getTag() instanceof MediaPlayFullController)) {
                return false;
              }
              MediaPlayFullController controller = (MediaPlayFullController) gestureView.getTag();
              controller.moveInstance(distanceX);

              return false;
            }

            @Override
            public boolean onDown2(MotionEvent e) {
              if (gestureView.getTag() == null && !(gestureView.getTag() instanceof MediaPlayFullController)) {
                return false;
              }
              MediaPlayFullController controller = (MediaPlayFullController) gestureView.getTag();
              if (controlBar != null) controlBar.lockControls();
              if (controller != null) {
                controller.showControllerView();
                controller.onStartTrackingTouch(null);
              }

              return false;
            }

            @Override
            public boolean onUp(MotionEvent e) {
              if (gestureView.getTag() == null && !(gestureView.getTag() instanceof MediaPlayFullController)) {
                return false;
              }
              if (controlBar != null) controlBar.unlockControls();
              MediaPlayFullController controller = (MediaPlayFullController) gestureView.getTag();
              if (controller != null) {
                controller.onStopTrackingTouch(null);
                controller.hideControllerView();
              }

              return false;
            }
          });

          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DWViewUtil.dip2px(pageHost.getContext(), 20));
          lp.gravity = Gravity.TOP | Gravity.LEFT;
          // place the gesture strip over the bottom edge of the current video
          lp.topMargin = (keepPopHidden ? statusBarHeight : 0) + pageHost.getCurrentVideoView().getHeight() - DWViewUtil.dip2px(gestureView.getContext(), 11);
          decorView.addView(gestureView, lp);
        } catch (Throwable e) {
          TLog.loge("ImmersiveComponent", "showProgressCoverlayer:" + e.toString());
        }

      }
    });
  }

  @Override
  public void bindView(JSONObject jsonObject, View view, BaseCell baseCell) {
    Log.e("ImmersiveComponent", "unMountView " + baseCell.f);

    ViewHolder holder = (ViewHolder) view.getTag();
    if (holder != null && holder.fullVideoView != null) {
      holder.fullVideoView.setCoverImg("");
      holder.fullVideoView.hideFullButton();
    }
  }

  /**
   * INVISIBLE keeps the layout space, so the overlays can be shown again without a relayout; the
   * gesture strip is released entirely.
   */
  public void hideOverlays(final ViewHolder holder) {
    if (holder == null) {
      return;
    }
    holder.popContainer.setVisibility(View.INVISIBLE);
    holder.coverView.setVisibility(View.INVISIBLE);

    if (pageHost != null) {
      pageHost.dismissCommentInput();
      if (pageHost.getCurrentVideoView() != null) {
        pageHost.getCurrentVideoView().hideFullButton();
      }
    }

    releaseGestureView();
  }

  /**
   * Tracking listener bound to this component; the two-argument constructor installs it as
   * videoEventListener.
   */
  public PlayerLifecycle pauseListener = new PauseClickListener(this);
  /**
   * Given to each video view in setupVideoView, but only when it is non-null.
   */
  public PlayerLifecycle videoEventListener = null;

  /**
   * Needs the host's current video view to be set; attachGestureView tags the controller that the
   * strip's gesture callbacks later read.
   */
  public void showOverlays(final ViewHolder holder) {
    if (holder == null) {
      return;
    }

    holder.popContainer.setVisibility(View.VISIBLE);

    if (pageHost != null && pageHost.getCurrentVideoView() != null) {

      pageHost.getCurrentVideoView().post(new Runnable() {
        @Override
        public void run() {
          // Checked again because the posted runnable may run after the host has changed.
          if (pageHost == null || pageHost.getCurrentVideoView() == null) {
            return;
          }
          pageHost.getCurrentVideoView().showFullButton();
        }
      });
      attachGestureView(pageHost.getCurrentVideoView(), holder);
      showProgressCover(pageHost.getCurrentVideoView().getSimpleProgressController());
    }
  }

  /**
   * Tags the player with a fixed biz code, attaches videoEventListener if present, and installs a
   * PlayViewCallback that does nothing.
   */
  public void setupVideoView(FullVideoView videoView, ViewHolder holder, BaseCell baseCell, BaseCell previousCell) {
    videoView.setBizCode("Page_TPHome_videointeract");
    if (videoEventListener != null) {
      videoView.setBizVideoEventListener(videoEventListener);
    }
    videoView.setVideoEventListener(new PlayViewCallback() {

      @Override
      public void setVisible(boolean enabled) {
      }
      @Override
      public void bindView(View view) {

      }
    });
  }

  /**
   * Called from the constructor; a null result leaves holder.layer null, and no card is added to
   * popContainer.
   */
  public VideoCardFactory createComponentFactory() {
    return null;
  }

  /**
   * Views are looked up once in createView; layer may be null.
   */
  public class ViewHolder {
    public RelativeLayout rootLayout;
    public FrameLayout videoContainer;
    public FullVideoView fullVideoView;
    public FrameLayout gestureContainer;
    public FrameLayout controlContainer;
    public FrameLayout popContainer;
    public View coverView;
    public View dividerView;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public ImmersiveComponent owner;
    public VideoCard layer;
  }
}
